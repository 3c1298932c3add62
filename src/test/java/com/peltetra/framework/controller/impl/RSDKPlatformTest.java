/*
 * Robolectric tests that drive the RSDKPlatform singleton through init, login, payment, analytics,
 * sharing, push, account, customer-service, custom-function and lifecycle calls. They check which
 * listener callbacks fired and what each plugin logged under its tag. Each Recorder hands out a
 * listener proxy. The tests read back its calls as "method args" strings and its lastArgs as the
 * newest arguments, and logs(tag) lists the messages logged under a tag. Because the platform
 * instance is shared by the whole process, setUp resets support state before every test. Most
 * tests call init() first, and waitASecond separates consecutive login or pay calls, because calls
 * made too quickly are refused.
 */
package com.peltetra.framework.controller.impl;

import static com.peltetra.RsdkTestSupport.logs;
import static com.peltetra.RsdkTestSupport.waitASecond;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PermissionInfo;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.peltetra.RsdkTestSupport;
import com.peltetra.RsdkTestSupport.Recorder;
import com.peltetra.framework.PluginWrapper;
import com.peltetra.framework.controller.BindAccountListener;
import com.peltetra.framework.controller.ExitListener;
import com.peltetra.framework.controller.GetFriendsInfoListener;
import com.peltetra.framework.controller.GetMyInfoListener;
import com.peltetra.framework.controller.InitListener;
import com.peltetra.framework.controller.InviteListener;
import com.peltetra.framework.controller.LoginListener;
import com.peltetra.framework.controller.PayListener;
import com.peltetra.framework.controller.PushListener;
import com.peltetra.framework.controller.ShareListener;
import com.peltetra.framework.controller.info.AnalyticsInfo;
import com.peltetra.framework.controller.info.CustomerServiceInfo;
import com.peltetra.framework.controller.info.GameUserInfo;
import com.peltetra.framework.controller.info.ProductInfo;
import com.peltetra.framework.controller.info.ShareInfo;
import com.peltetra.framework.controller.info.UserInfo;
import com.peltetra.framework.java.RSDKCustomFunctionListener;
import com.peltetra.framework.java.RSDKParam;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import standin.IAPPlugin;
import standin.RecordingReceiver;

@RunWith(RobolectricTestRunner.class)
public class RSDKPlatformTest {
    /**
     * One instance serves every test in the run, which is why setUp must reset shared state rather
     * than rely on a new platform.
     */
    private final RSDKPlatform platform = RSDKPlatform.getInstance();
    /**
     * Collects init callbacks and lives as long as this test object, so a test that inits twice
     * sees both results in one list.
     */
    private final Recorder init = new Recorder();
    /**
     * Shared by the login helper and by later account-switch and anti-addiction callbacks, which
     * all arrive through the listener passed at login.
     */
    private final Recorder login = new Recorder();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Must run before the activity is built so nothing left by an earlier test leaks into
        // plugin lists or logs.
        RsdkTestSupport.reset();
        // setup() takes the activity through create, start and resume, so it can serve as the
        // context that init and the dialogs need.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Non-blank keys pass the argument check; idling the main looper then runs posted work so the
     * init result or dialog exists before the caller asserts.
     */
    private void init() {
        platform.init(activity, "key", "secret", "private", init.as(InitListener.class));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The cast assumes the newest login callback was a success carrying a UserInfo; a failure
     * callback whose first argument is a String would throw ClassCastException here.
     */
    private UserInfo login(String customData) {
        platform.login(customData, login.as(LoginListener.class));
        return (UserInfo) login.lastArgs[0];
    }

    /**
     * Returns "" when the tag has no messages, so comparisons fail with a readable assertion
     * instead of an index error.
     */
    private static String last(String tag) {
        List<String> messages = logs(tag);
        return messages.isEmpty() ? "" : messages.get(messages.size() - 1);
    }

    @Test
    public void initStopsOnABlankKey() {
        // Each of the three calls blanks or nulls exactly one key, and none may reach the
        // listener; only the appKey and privateKey tips are checked.
        platform.init(activity, "", "secret", "private", init.as(InitListener.class));
        platform.init(activity, "key", "", "private", init.as(InitListener.class));
        platform.init(activity, "key", "secret", null, init.as(InitListener.class));
        assertTrue(init.calls.isEmpty());
        String tips = logs("RSDK").toString();
        assertTrue(tips, tips.contains("[TIPS] 初始化失败，参数错误：appKey不能为null或空字符串"));
        assertTrue(tips.contains("[TIPS] 初始化失败，参数错误：privateKey不能为null或空字符串"));
    }

    @Test
    public void initWithoutNetworkShowsPromptWhoseButtonFailsInit() {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the platform treat the network as unreachable and show its
        // prompt instead of initialising.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        init();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("The network is unreachable. Please check your connection.", shadowOf(dialog).getMessage().toString());
        assertTrue(init.calls.isEmpty());
        // Init fails only once the prompt's positive button is pressed, and the failure is posted
        // to the main thread, hence the idle before the check.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("onInitFail network fail"), init.calls);
    }

    @Test
    public void initWaitsForDangerousPermissionsWhenTheCheckerIsOn() throws Exception {
        // Started before init so the init record sent to the log endpoint can be captured.
        RecordingReceiver receiver = RecordingReceiver.start();
        // The PERMISSIONS_CHECKER meta-data flag turns the check on, and READ_PHONE_STATE is
        // registered as dangerous so init has to request it.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putBoolean("PERMISSIONS_CHECKER", true);
        PermissionInfo phoneState = new PermissionInfo();
        phoneState.name = Manifest.permission.READ_PHONE_STATE;
        phoneState.protectionLevel = PermissionInfo.PROTECTION_DANGEROUS;
        shadowOf(activity.getPackageManager()).addPermissionInfo(phoneState);
        init();
        assertTrue(init.calls.isEmpty());
        assertEquals(Collections.singletonList(Manifest.permission.READ_PHONE_STATE),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));

        // While the permission is still denied, the next onResume reports failure; after the
        // grant, another onResume completes init, so success is the second entry.
        platform.onResume();
        assertEquals(Collections.singletonList("onInitFail 初始化失败  授权失败"), init.calls);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        platform.onResume();
        assertEquals("onInitSuccess init success", init.calls.get(1));
        // Waits up to 5000 ms for a record posted to /rsdk/log whose body starts with the init
        // action.
        assertNotNull(receiver.await("/rsdk/log {\"action\":\"init\"", 5000));
    }

    @Test
    public void initLoadsPluginsReportsSuccessOnceAndReplaysEarlierLifecycle() throws Exception {
        // Lifecycle calls made before init are held and passed on afterwards, and the user plugin
        // receives the earlier start as onRestart.
        platform.onStart();
        platform.onResume();
        init();
        assertEquals(Collections.singletonList("onInitSuccess init success"), init.calls);
        // Init loads the plugins listed for type 0, here ids 110 and 120 in that order.
        assertEquals(Arrays.asList("110", "120"), PluginWrapper.getPluginIdList(0));
        assertEquals(Arrays.asList("onRestart", "onResume"), logs("UserPlugin"));
        assertTrue(last("AnalyticsPlugin").startsWith("activated_app"));

        // After a reset, a second init succeeds again and is appended to the same recorder, giving
        // two entries.
        RsdkTestSupport.reset();
        init();
        assertEquals(2, init.calls.size());
    }

    @Test
    public void loginAccountSwitchAndAntiAddiction() {
        // Giving a context without calling init lets login run only as far as its "call init
        // first" refusal.
        platform.setmContext(activity);
        platform.login("", login.as(LoginListener.class));
        assertEquals(Collections.singletonList("onLoginFail please call init first!"), login.calls);

        init();
        waitASecond();
        UserInfo user = login("{\"from\":\"test\"}");
        // The returned id is "standin_" followed by six digits, the sign is 32 lowercase hex
        // characters, the login time is all digits, and customData comes back unchanged.
        assertTrue(user.getUserId(), user.getUserId().matches("standin_\\d{6}"));
        assertEquals("standin_", user.getPrefix());
        assertTrue(user.getRsdkSign().matches("[0-9a-f]{32}"));
        assertTrue(user.getRsdkLoginTime().matches("\\d+"));
        assertEquals("{\"from\":\"test\"}", user.getCustomData());

        Recorder second = new Recorder();
        // A second login right after the first, with no wait, is refused as too frequent; a
        // separate recorder keeps that refusal apart from the first result.
        platform.login("", second.as(LoginListener.class));
        assertEquals(Collections.singletonList("onLoginFail 操作太频繁,稍后再试"), second.calls);

        // Cleared so only the callbacks that follow are compared. All three arrive on the listener
        // given at login, including a logout made through callFunction.
        login.calls.clear();
        platform.accountSwitch();
        platform.callFunction("user", "logout", null);
        platform.antiAddictionQuery();
        assertEquals(Arrays.asList("onAccountSwitchSuccess account switched", "onAccountSwitchSuccess logged out",
                "onAntiAddictionQueryAdult adult"), login.calls);
    }

    /**
     * Fills every field the pay check reads, so tests can blank one field at a time.
     */
    private static ProductInfo product() {
        ProductInfo product = new ProductInfo();
        product.setProductId("gem_60");
        product.setProductName("60 gems");
        product.setPrice("6");
        product.setZoneId("3");
        product.setGameUserId("role-1");
        return product;
    }

    @Test
    public void payAnswersAsTheBillingStandInSaysAndChecksTheProduct() {
        init();
        UserInfo user = login("");
        Recorder pay = new Recorder();
        waitASecond();
        // IAPPlugin answers unpaid by default, so the first payment ends in a cancel.
        platform.pay(product(), pay.as(PayListener.class));
        assertEquals(Collections.singletonList("onPayFail pay cancel"), pay.calls);
        // The billing log shows Pid as the user id without its "standin_" prefix, proving the
        // platform strips the prefix before billing.
        String rawPid = user.getUserId().substring("standin_".length());
        assertTrue(last("IAPPlugin"), last("IAPPlugin").contains("Pid=" + rawPid + ","));

        // From here the billing plugin reports payment, so the next call succeeds and is the
        // second recorded entry.
        IAPPlugin.setPaid(true);
        waitASecond();
        platform.pay(product(), pay.as(PayListener.class));
        assertEquals("onPaySuccess pay success", pay.calls.get(1));

        // A blank productName is rejected before billing. The IAPPlugin log stays at two entries
        // and no new callback arrives, only the RSDK tip.
        ProductInfo noName = product();
        noName.setProductName("");
        waitASecond();
        platform.pay(noName, pay.as(PayListener.class));
        assertEquals(2, logs("IAPPlugin").size());
        assertEquals(2, pay.calls.size());
        assertTrue(logs("RSDK").toString().contains("支付失败，参数错误：productName不能为null或空字符串"));
    }

    /**
     * A billing plugin that answers no payment at once.
     */
    public static class SlowBillingPlugin {
        /**
         * Counts payForProduct calls; the platform reads nothing back from it.
         */
        int asked;

        /**
         * Never calls back, so the payment it receives stays pending.
         */
        public void payForProduct(Map<String, String> productInfo) {
            asked++;
        }
    }

    @Test
    public void aPaymentAskedForDuringAnotherIsRefusedUntilThePluginAnswers() {
        init();
        login("");
        SlowBillingPlugin billing = new SlowBillingPlugin();
        // Registered as plugin type 1 under id 210; the count of one shows the payments below
        // reach this object.
        PluginWrapper.registerPlugin(1, "210", billing);
        Recorder pay = new Recorder();
        // The first pay reaches the slow plugin and stays open. The second and third, though
        // spaced out, are refused with "pay cancel" and never reach the plugin.
        for (int i = 0; i < 3; i++) {
            waitASecond();
            platform.pay(product(), pay.as(PayListener.class));
        }
        assertEquals(1, billing.asked);
        assertEquals(Arrays.asList("onPayFail pay cancel", "onPayFail pay cancel"), pay.calls);
    }

    /**
     * The zone is a parameter so callers can pass non-numeric zones to hit the digits-only check.
     */
    private static AnalyticsInfo role(String zone) {
        AnalyticsInfo info = new AnalyticsInfo();
        info.setGameUserID("role-1");
        info.setGameUserName("Hero");
        info.setZoneID(zone);
        info.setRegistTimestamp("1700000000");
        return info;
    }

    @Test
    public void analyticsEventsReachThePluginWithMappedFieldsAndDefaults() {
        init();
        String prefixed = login("").getUserId();
        platform.loginAnalytics(role("3"));
        // Fields the info leaves unset become defaults (level 0, vip_level 0, empty other and
        // sub_app_id, null server_name). platform_user_id is the prefixed login id, and keys are
        // expected in alphabetical order.
        assertEquals("completed_login {game_user_id=role-1, game_user_name=Hero, level=0, other=, platform_user_id=" + prefixed
                + ", server_id=3, server_name=null, sub_app_id=, timestamp=1700000000, vip_level=0}", last("AnalyticsPlugin"));
        platform.registAnalytics(role("3"));
        assertTrue(last("AnalyticsPlugin").startsWith("completed_registration {"));
        AnalyticsInfo levelled = role("3");
        levelled.setRoleLevel("12");
        platform.updateAnalytics(levelled);
        assertTrue(last("AnalyticsPlugin").startsWith("user_update {game_user_id=role-1, game_user_name=Hero, level=12,"));

        AnalyticsInfo paid = role("3");
        paid.setOrderID("order-9");
        paid.setPrice("6");
        platform.payAnalytics(paid);
        // Pay events add fixed content_type gold, currency CNY and num_transactions 1, and default
        // level to 1 rather than the 0 used by login events.
        assertEquals("completed_pay {content_type=gold, currency=CNY, game_orderid=order-9, game_user_id=role-1, game_user_name=Hero, "
                + "level=1, num_items=null, num_transactions=1, other=, platform_user_id=" + prefixed
                + ", price=6, server_id=3, server_name=null, vip_level=0}", last("AnalyticsPlugin"));
        // Heartbeat and tutorial events carry only game_user_id, other and server_id.
        platform.onlineAnalytics(role("3"));
        assertEquals("heartbeat {game_user_id=role-1, other=, server_id=3}", last("AnalyticsPlugin"));
        platform.tutorialAnalytics(role("3"));
        assertEquals("completed_tutorial {game_user_id=role-1, other=, server_id=3}", last("AnalyticsPlugin"));
        AnalyticsInfo step = role("3");
        step.setStep("4");
        platform.tutorialStepAnalytics(step);
        assertEquals("tutorial_step {game_user_id=role-1, other=, server_id=3, step=4}", last("AnalyticsPlugin"));
        // A custom event needs no user or zone, only a name and its other payload.
        AnalyticsInfo custom = new AnalyticsInfo();
        custom.setCustomEventName("open_shop");
        custom.setOther("{\"tab\":1}");
        platform.customAnalytics(custom);
        assertEquals("custom {custom_event_name=open_shop, other={\"tab\":1}}", last("AnalyticsPlugin"));

        // Each of the next calls breaks one rule and must be dropped, so the plugin's event count
        // must not change: blank user id, missing order id, zones "3a" and "x", and step "four".
        int events = logs("AnalyticsPlugin").size();
        AnalyticsInfo noUser = role("3");
        noUser.setGameUserID("");
        platform.loginAnalytics(noUser);
        platform.payAnalytics(role("3"));
        platform.onlineAnalytics(role("3a"));
        platform.tutorialAnalytics(role("x"));
        step.setStep("four");
        platform.tutorialStepAnalytics(step);
        assertEquals(events, logs("AnalyticsPlugin").size());
        String tips = logs("RSDK").toString();
        assertTrue(tips, tips.contains("登录统计失败，参数错误：gameUserID不能为null或空字符串"));
        assertTrue(tips.contains("支付统计失败，参数错误：orderID不能为null或空字符串"));
        assertTrue(tips.contains("在线时长统计失败，参数错误：zoneID格式不正确，须由纯数字组成"));
        assertTrue(tips.contains("新手引导步数统计失败，参数错误：step格式不正确，须由纯数字组成"));
    }

    @Test
    public void shareSocialAndPushReachTheirPlugins() {
        init();
        ShareInfo info = new ShareInfo();
        info.setCaption("Join me");
        info.setLink("https://game.example/join");
        Recorder share = new Recorder();
        // share and rgShare each answer exactly once, with a success payload that includes the
        // caption.
        platform.share(info, share.as(ShareListener.class));
        Recorder rgShare = new Recorder();
        platform.rgShare(info, rgShare.as(ShareListener.class));
        assertEquals(1, share.calls.size());
        assertTrue(share.calls.get(0).startsWith("onShareSuccess {") && share.calls.get(0).contains("Join me"));
        assertEquals(1, rgShare.calls.size());
        assertTrue(rgShare.calls.get(0).startsWith("onShareSuccess {"));

        Recorder social = new Recorder();
        platform.getFriendsInfo(social.as(GetFriendsInfoListener.class));
        platform.getMyInfo(social.as(GetMyInfoListener.class));
        platform.invite("https://game.example/invite", social.as(InviteListener.class));
        // Friends come back as an empty list and my-info as an empty object, while invite echoes
        // the link as JSON with escaped slashes.
        assertEquals(Arrays.asList("onGetFriendsInfoSuccess []", "onGetMyInfoSuccess {}",
                "onInviteSuccess {\"message\":\"https:\\/\\/game.example\\/invite\"}"), social.calls);

        Recorder push = new Recorder();
        platform.startPush(push.as(PushListener.class));
        // The push init id must have the 36-character hex-and-dash shape of a textual UUID.
        assertTrue(push.calls.get(0).matches("onPushInitSuccess [0-9a-f-]{36}"));
        platform.setAlias("hero");
        platform.delAlias("hero");
        platform.setTags(new ArrayList<>(Collections.singletonList("vip")));
        platform.delTags(new ArrayList<>(Collections.singletonList("vip")));
        platform.closePush();
        // Each push call reaches the push plugin once, in call order.
        assertEquals(Arrays.asList("setAlias hero", "delAlias hero", "setTags [vip]", "delTags [vip]", "closePush"),
                logs("PushPlugin"));
    }

    @Test
    public void accountFeaturesReachTheUserPlugin() {
        init();
        Recorder bind = new Recorder();
        // Binding before any login fails with the not-logged-in message.
        platform.bindAccount(bind.as(BindAccountListener.class));
        assertEquals(Collections.singletonList("onBindFail you have not login yet"), bind.calls);

        Recorder exit = new Recorder();
        platform.exit(exit.as(ExitListener.class));
        assertEquals(Collections.singletonList("onGameExit"), exit.calls);
        // The exit view is an AlertDialog that stays showing after the call.
        platform.showExitView();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Quit", shadowOf(dialog).getTitle().toString());
        assertEquals("Quit the game?", shadowOf(dialog).getMessage().toString());

        login("");
        // After login the same call succeeds, giving the recorder's second entry.
        platform.bindAccount(bind.as(BindAccountListener.class));
        assertEquals("onBindSuccess {}", bind.calls.get(1));

        GameUserInfo role = new GameUserInfo();
        role.setGameUserId("role-1");
        role.setGameUserName("Hero");
        role.setZoneID("3");
        role.setZoneName("Three");
        role.setLevel(12);
        platform.setGameUserInfo(role);
        assertEquals("setGameUserInfo role-1 Hero zone 3 level 12", last("UserPlugin"));
        platform.showToolBar(1);
        assertEquals("showToolBar 1", last("UserPlugin"));
        platform.hideToolBar();
        assertEquals("hideToolBar", last("UserPlugin"));
        // Currency info is JSON holding a three-letter uppercase code, and the sub app id begins
        // with the channel app id.
        assertTrue(platform.getCurrencyInfo(activity).matches("\\{\"currency\":\"[A-Z]{3}\"\\}"));
        assertEquals("100001", platform.getChannelAppId());
        assertEquals("100001001", platform.getSubAppId());
    }

    @Test
    public void customerServiceGoesToTheCustomerServicePlugin() {
        init();
        login("");
        // Login must succeed, and no log line may complain that no login plugin id was found.
        assertTrue(login.calls.get(0).startsWith("onLoginSuccess"));
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("no plugin id for login"));
        }
        CustomerServiceInfo info = new CustomerServiceInfo();
        info.setGameUserId("role-1");
        info.setGameUserName("Hero");
        info.setZoneId("3");
        info.setLevel("12");
        platform.showCustomerService(info);
        // Customer-service fields are passed to the plugin as JSON keyed roleId, roleName, level
        // and zoneId.
        assertEquals("showFAQs {\"roleId\":\"role-1\",\"roleName\":\"Hero\",\"level\":\"12\",\"zoneId\":\"3\"}",
                last("CustomerServicePlugin"));
    }

    /**
     * Answers each custom function with what it was given.
     */
    public static class EchoPlugin {
        /**
         * Chosen when no parameter is given, so its fixed "none" marks the no-argument path.
         */
        public String echo() {
            return "none";
        }

        /**
         * Reports the runtime class of the value, showing whether the platform passed a map or a
         * string.
         */
        public String echo(RSDKParam param) {
            return param.getValue().getClass().getSimpleName() + " " + param.getValue();
        }

        /**
         * The listener overloads answer synchronously with code 0 and the same text as the plain
         * overloads.
         */
        public void echo(RSDKCustomFunctionListener listener) {
            listener.onCallBack(0, echo());
        }

        public void echo(RSDKCustomFunctionListener listener, RSDKParam param) {
            listener.onCallBack(0, echo(param));
        }
    }

    @Test
    public void customFunctionsPassMapsStringsOrNothingForEachType() {
        init();
        // The same EchoPlugin is registered under types 0 to 3 with id echo. Only the login, pay
        // and share plugin ids are set below.
        for (int type = 0; type < 4; type++) {
            PluginWrapper.registerPlugin(type, "echo", new EchoPlugin());
        }
        platform.setCurrentLoginPluginId("echo");
        platform.setCurrentPayPluginId("echo");
        platform.setCurrentSharePluginId("echo");
        for (String type : new String[]{"user", "iap", "social", "share"}) {
            // A JSON object string arrives as a HashMap, plain text as a String, and an empty
            // string selects the no-argument overload; with a listener, null also selects it.
            assertEquals("HashMap {a=1}", platform.callStringFunction(type, "echo", "{\"a\":\"1\"}"));
            assertEquals("String hello", platform.callStringFunction(type, "echo", "hello"));
            assertEquals("none", platform.callStringFunction(type, "echo", ""));
            Recorder async = new Recorder();
            platform.callStringFunction(type, "echo", "{\"a\":\"1\"}", async.as(RSDKCustomFunctionListener.class));
            platform.callStringFunction(type, "echo", "hello", async.as(RSDKCustomFunctionListener.class));
            platform.callStringFunction(type, "echo", null, async.as(RSDKCustomFunctionListener.class));
            assertEquals(Arrays.asList("onCallBack 0, HashMap {a=1}", "onCallBack 0, String hello", "onCallBack 0, none"), async.calls);
        }
        // An unknown method or an unknown type name yields "" instead of an exception.
        assertEquals("", platform.callStringFunction("user", "missing", ""));
        assertEquals("", platform.callStringFunction("other", "echo", ""));
        // Switching back to 110 routes calls to UserPlugin. JSON is passed on as a map, while both
        // a plain string and an empty one reach methods that log no arguments.
        platform.setCurrentLoginPluginId("110");
        platform.callFunction("user", "checkServerState", "{\"serverId\":\"3\"}");
        assertEquals("checkServerState {serverId=3}", last("UserPlugin"));
        platform.callFunction("user", "openUserCenter", "anythingButEmpty");
        assertEquals("openUserCenter", last("UserPlugin"));
        platform.callFunction("user", "register", "");
        assertEquals("register", last("UserPlugin"));
    }

    @Test
    public void lifecycleReachesThePluginsAndRecordsReachTheServers() throws Exception {
        // Collects the records the lifecycle calls send to the servers.
        RecordingReceiver receiver = RecordingReceiver.start();
        init();
        platform.onStart();
        platform.onPause();
        platform.onStop();
        platform.onRestart();
        platform.onResume();
        platform.onNewIntent(new Intent("test"));
        platform.onActivityResult(1, Activity.RESULT_OK, null);
        platform.onRequestPermissionsResult(2, new String[0], new int[0]);
        platform.onWindowFocusChanged(true);
        // onDestory is the platform's own method name; the plugin logs it as onDestroy.
        platform.onDestory();
        // Every lifecycle call reaches the user plugin once, in order; RESULT_OK shows as -1.
        assertEquals(Arrays.asList("onStart", "onPause", "onStop", "onRestart", "onResume", "onNewIntent Intent { act=test }",
                "onActivityResult 1 -1", "onRequestPermissionsResult 2", "onWindowFocusChanged true", "onDestroy"), logs("UserPlugin"));
        // Window-focus changes are posted as /rsdk/log records, while onStop is posted as a
        // /rsdk/dot event.
        assertNotNull(receiver.await("/rsdk/log {\"action\":\"onWindowFocusChanged\"", 5000));
        assertNotNull(receiver.await("/rsdk/dot {\"kind\":\"event\",\"name\":\"onStop\"", 5000));
        // After onDestory, id 110 is no longer listed among the type-0 plugins.
        assertFalse(PluginWrapper.getPluginIdList(0).contains("110"));
    }
}
