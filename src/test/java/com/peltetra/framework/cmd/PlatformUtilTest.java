package com.peltetra.framework.cmd;

import static com.peltetra.RsdkTestSupport.logs;
import static com.peltetra.RsdkTestSupport.waitASecond;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.peltetra.RsdkTestSupport;
import com.peltetra.framework.PluginWrapper;
import com.peltetra.framework.controller.impl.RSDKPlatform;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.IAPPlugin;
import standin.StandinPlugin;

@RunWith(RobolectricTestRunner.class)
public class PlatformUtilTest {
    /**
     * Answers in arrival order; an empty info still leaves a trailing space, as in "sdkcmd_init 0
     * ".
     */
    private final List<String> answers = new ArrayList<>();
    private final PlatformListener listener = new PlatformListener() {
        @Override
        public void callback(String cmd, String code, String info) {
            answers.add(cmd + " " + code + " " + info);
        }
    };
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // The RSDK singletons are reset before PlatformUtil's own statics are put back to their
        // start values.
        RsdkTestSupport.reset();
        set("_initStatus", "waiting");
        set("jsCalledInit", false);
        set("_googlePushToken", "");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void set(String name, Object value) throws Exception {
        // The fields are static, so set takes null as its target.
        Field field = PlatformUtil.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private void initSDK() {
        PlatformUtil.initSDK(activity, "key", "secret", "private", listener);
        // Lets the posted init work finish before the test goes on.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String visit(String cmd, String info) throws JSONException {
        // Getter commands return their value here; idle then delivers any answer posted to the
        // listener.
        String result = PlatformUtil.visitCmd(cmd, info);
        idle();
        return result;
    }

    /**
     * Reports a channel callback as the plugin of that type would.
     */
    private static void channelReports(int type, int code, String msg) {
        ((StandinPlugin) PluginWrapper.getPlugin(type, null)).listener.onCallBack(code, msg);
    }

    /**
     * With no active network, init shows an alert; pressing its positive button ends init as
     * failed, which is answered as code -1.
     */
    private void failInitWithoutNetwork() {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        initSDK();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void initAnsweredOnceInEitherOrder() throws Exception {
        // Asked before the SDK is ready, init gets no answer until initSDK completes, and then
        // gets exactly one.
        visit("sdkcmd_init", "");
        assertTrue(answers.isEmpty());
        initSDK();
        assertEquals(Collections.singletonList("sdkcmd_init 0 "), answers);

        // setUp restores the statics and builds a new activity, so the same check runs with
        // initSDK first.
        setUp();
        answers.clear();
        initSDK();
        assertTrue(answers.isEmpty());
        visit("sdkcmd_init", "");
        assertEquals(Collections.singletonList("sdkcmd_init 0 "), answers);
    }

    @Test
    public void failedInitAnsweredOnceInEitherOrder() throws Exception {
        // A failed init is answered once in either order, just as a successful one is.
        visit("sdkcmd_init", "");
        failInitWithoutNetwork();
        assertEquals(Collections.singletonList("sdkcmd_init -1 "), answers);

        setUp();
        answers.clear();
        failInitWithoutNetwork();
        assertTrue(answers.isEmpty());
        visit("sdkcmd_init", "");
        assertEquals(Collections.singletonList("sdkcmd_init -1 "), answers);
    }

    @Test
    public void loginCodesLogoutAndCustomCallbacks() throws Exception {
        initSDK();
        visit("sdkcmd_login", "");
        // A successful login answers with userId as "standin_" plus six digits, a 32-hex
        // rsdk_sign, a numeric login time, the prefix and an empty customData.
        assertTrue(answers.get(0), answers.get(0).matches("sdkcmd_login 0 \\{\"userId\":\"standin_\\d{6}\",\"rsdk_sign\":\"[0-9a-f]{32}\","
                + "\"rsdk_login_time\":\"\\d+\",\"prefix\":\"standin_\",\"customData\":\"\"\\}"));
        answers.clear();
        // A second login within a second of the first is refused at once with -1.
        visit("sdkcmd_login", "");
        // Channel codes map to login answers: 6 to 1, 5 to -1, 35 to -4 and 37 to -5; both logout
        // and account switch answer as sdkcmd_logout 0.
        channelReports(0, 6, "cancelled");
        channelReports(0, 5, "failed");
        channelReports(0, 35, "");
        channelReports(0, 37, "");
        visit("sdkcmd_logout", "");
        visit("sdkcmd_accountswitch", "");
        assertEquals(Arrays.asList("sdkcmd_login -1 ", "sdkcmd_login 1 ", "sdkcmd_login -1 ", "sdkcmd_login -4 ", "sdkcmd_login -5 ",
                "sdkcmd_logout 0 ", "sdkcmd_logout 0 "), answers);
        answers.clear();
        // Eight triggers below yield the six answers checked, so two of them produce no answer;
        // for the custom functions the params field carries the reported message.
        RSDKPlatform.getInstance().antiAddictionQuery();
        channelReports(0, 1003, "1");
        channelReports(0, 1004, "0");
        channelReports(0, 1006, "{\"googlePushToken\":\"t1\"}");
        channelReports(0, 1006, "{\"googlePushToken\":\"t1\"}");
        channelReports(0, 1009, "1");
        channelReports(0, 1010, "-1");
        channelReports(0, 1010, "2");
        assertEquals(Arrays.asList("sdkcmd_login -6 ", "lookSeverAfterResult 1 ", "bindResult 0 ",
                "pushTokenResult 0 {\"googlePushToken\":\"t1\"}",
                "sdkcmd_call_custom_func 1 {\"functionName\":\"movgaBindEmail\",\"params\":\"1\"}",
                "sdkcmd_call_custom_func -1 {\"functionName\":\"bindAccount\",\"params\":\"-1\"}"), answers);
    }

    private static final String PAY = "{\"productId\":\"gem_60\",\"productCount\":\"1\",\"price\":\"6\",\"productName\":\"60 gems\","
            + "\"coinNum\":\"60\",\"serverId\":\"3\",\"gameUserId\":\"role-1\",\"productType\":\"gold\",\"gameUserName\":\"Hero\","
            + "\"roleLevel\":\"12\",\"roleVipLevel\":\"1\",\"currency\":\"CNY\",\"privateData\":\"p\",\"other\":\"o\"}";

    @Test
    public void payBindShareAndPush() throws Exception {
        initSDK();
        visit("sdkcmd_pay", PAY);
        IAPPlugin.setPaid(true);
        waitASecond();
        visit("sdkcmd_pay", PAY);
        // The pay channel, type 1, reporting code 2 is answered as 1.
        channelReports(1, 2, "cancelled");
        assertEquals(Arrays.asList("sdkcmd_pay -1 pay fail", "sdkcmd_pay 0 pay success", "sdkcmd_pay 1 pay cannel"), answers);
        waitASecond();
        try {
            // With currency renamed, visitCmd throws JSONException, and the two log lines show the
            // plugin never got this third pay.
            visit("sdkcmd_pay", PAY.replace("\"currency\"", "\"money\""));
            fail("a pay JSON without currency was taken");
        } catch (JSONException expected) {
        }
        assertEquals(2, logs("IAPPlugin").size());

        answers.clear();
        visit("sdkcmd_bindaccount", "");
        visit("sdkcmd_login", "");
        // Answers given before this point, including one for the bindaccount sent before login,
        // are dropped; only those from the logged-in state are checked.
        answers.clear();
        visit("sdkcmd_bindaccount", "");
        visit("sdkcmd_share", "{\"title\":\"Join me\",\"imageUrl\":\"https://game.example/i.png\",\"link\":\"https://game.example\","
                + "\"content\":\"Come play\"}");
        visit("sdkcmd_startpush", "");
        assertEquals(3, answers.size());
        assertEquals("sdkcmd_bindaccount 0 {}", answers.get(0));
        assertEquals("sdkcmd_share 0 ", answers.get(1));
        // The startpush answer is 36 characters of hex digits and dashes.
        assertTrue(answers.get(2).matches("sdkcmd_startpush 0 [0-9a-f-]{36}"));
    }

    @Test
    public void analyticsCommandsReachTheAnalyticsPlugin() throws Exception {
        initSDK();
        // Role fields shared by every analytics command; order adds the pay fields.
        String role = "\"gameUserId\":\"role-1\",\"serverId\":\"3\",\"roleVipLevel\":\"1\",\"roleLevel\":\"12\",\"gameUserName\":\"Hero\","
                + "\"serverName\":\"Three\",\"balance\":\"500\"";
        String order = ",\"orderID\":\"o-1\",\"price\":\"6\",\"coinNum\":\"60\",\"productCount\":\"1\",\"productType\":\"gold\","
                + "\"currency\":\"CNY\",\"other\":\"x\"";
        visit("sdkcmd_login_analytics", "{" + role + ",\"registerTime\":\"1700000000\"}");
        visit("sdkcmd_register_analytics", "{" + role + ",\"registerTime\":\"1700000000\"}");
        visit("sdkcmd_guid_analytics", "{" + role + ",\"step\":\"4\"}");
        visit("sdkcmd_guidfinish_analytics", "{" + role + ",\"step\":\"9\"}");
        visit("sdkcmd_uplevel_analytics", "{" + role + ",\"registerTime\":\"1700000000\"}");
        visit("sdkcmd_pay_analytics", "{" + role + order + "}");
        visit("sdkcmd_onlinetime_analytics", "{" + role + order + "}");
        visit("sdkcmd_customevent_analytics", "{\"customeEventName\":\"open_shop\",\"other\":\"{}\"}");
        List<String> events = logs("AnalyticsPlugin");
        List<String> names = new ArrayList<>();
        // The first logged entry is not one of these eight commands, so names start at index 1; a
        // name is the text before the first space.
        for (String event : events.subList(1, events.size())) {
            names.add(event.substring(0, event.indexOf(' ')));
        }
        assertEquals(Arrays.asList("completed_login", "completed_registration", "tutorial_step", "completed_tutorial", "user_update",
                "completed_pay", "heartbeat", "custom"), names);
        String balance = "other={\"balance\":\"500\"}";
        // For login, register, both tutorial events and heartbeat, balance reaches the plugin
        // wrapped in the other field.
        for (int i : new int[]{1, 2, 3, 4, 7}) {
            assertTrue(events.get(i), events.get(i).contains(balance));
        }
        assertTrue(events.get(3).contains("step=4"));
        // user_update, at index 5, gets an empty other, while completed_pay, at index 6, gets the
        // other field sent with the order.
        assertTrue(events.get(5).contains("other=,"));
        assertTrue(events.get(6).contains("other=x,"));
    }

    @Test
    public void customFunctionsAndAppIds() throws Exception {
        initSDK();
        visit("sdkcmd_login", "");
        answers.clear();
        // funcParams is a JSON string that gets parsed, so it reaches the plugin as the map
        // {serverId=3}.
        visit("sdkcmd_call_custom_func", "{\"funcName\":\"checkServerState\",\"funcParams\":\"{\\\"serverId\\\":\\\"3\\\"}\"}");
        visit("sdkcmd_call_custom_func", "{\"funcName\":\"register\"}");
        // Without funcName nothing reaches the user plugin; the log only holds the two calls that
        // had a name.
        visit("sdkcmd_call_custom_func", "{\"funcParams\":\"x\"}");
        assertEquals(Arrays.asList("checkServerState {serverId=3}", "register"), logs("UserPlugin"));
        // Without funcName the string variant returns "".
        assertEquals("", visit("sdkcmd_call_string_custom_func", "{\"funcParams\":\"x\"}"));
        visit("sdkcmd_call_string_custom_func", "{\"funcName\":\"getHeyueTouristStaus\"}");
        assertEquals("100001", visit("sdkcmd_get_baseappid", ""));
        assertEquals("100001001", visit("sdkcmd_get_subappid", ""));
        assertEquals("1", visit("sdkcmd_get_versioncode", ""));
        assertEquals("1.0", visit("sdkcmd_get_versionname", ""));
        // Besides returning their values, the getters also answer through the listener with code
        // 0.
        assertEquals(Arrays.asList("lookSeverAfterResult 1 ", "sdkcmd_call_string_custom_func 0 {\"functionName\":\"getHeyueTouristStaus\",\"params\":\"1\"}",
                "sdkcmd_get_baseappid 0 100001", "sdkcmd_get_subappid 0 100001001", "sdkcmd_get_versioncode 0 1",
                "sdkcmd_get_versionname 0 1.0"), answers);
    }

    @Test
    public void dialogsTheirTextsAndTheClipboard() throws Exception {
        initSDK();
        // Texts set before exitgame become the quit dialog's title and its two buttons.
        visit("sdkcmd_set_exittext", "{\"quitText\":\"Leave?\",\"confirmText\":\"Yes\",\"cancelText\":\"No\"}");
        visit("sdkcmd_exitgame", "");
        AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Leave?", shadowOf(quit).getTitle().toString());
        assertEquals("Yes", quit.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("No", quit.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());

        // titleText is used as both the title and the message of the update dialog.
        visit("sdkcmd_set_downloadnewpackagetext", "{\"titleText\":\"New version\"}");
        visit("sdkcmd_downloadnewpackage", "https://game.example/app.apk");
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("New version", shadowOf(update).getTitle().toString());
        assertEquals("New version", shadowOf(update).getMessage().toString());
        // Pressing the positive button opens the package URL with ACTION_VIEW.
        update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://game.example/app.apk", view.getDataString());

        // Only the msg field of the JSON reaches the clipboard.
        PlatformUtil.copyToClipboard("{\"msg\":\"CODE-42\"}");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("CODE-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
