package com.pridetra;

import static com.peltetra.RsdkTestSupport.logs;
import static com.peltetra.RsdkTestSupport.waitASecond;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.peltetra.RsdkTestSupport;
import com.peltetra.framework.PluginWrapper;
import com.pridetra.ext.NativeHelper;
import com.pridetra.obb.UnzipOBBActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;

import standin.IAPPlugin;
import standin.StandinPlugin;

@RunWith(RobolectricTestRunner.class)
public class GameShellTest {
    /**
     * Kept so tearDown can run the activity through pause, stop and destroy; game is the created
     * activity it controls.
     */
    private ActivityController<AppMainUI> controller;
    private AppMainUI game;

    @Before
    public void setUp() throws Exception {
        RsdkTestSupport.reset();
        controller = Robolectric.buildActivity(AppMainUI.class).setup();
        game = controller.get();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        // Locale.setDefault is JVM-wide, and nativeHelperServices changes it, so it is set back
        // here before any other test runs.
        Locale.setDefault(Locale.US);
    }

    private static void idle() {
        // Runs every task already queued on the main looper, so messages posted to a handler are
        // handled before the test checks their effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Picks the NativeHelper.invoke overload by argument count, and any count other than 0, 1 or 2
     * is passed as exactly four arguments, so callers give 0, 1, 2 or 4. It idles afterwards so
     * the posted command has run when invoke returns.
     */
    private static void invoke(int cmd, String... args) {
        switch (args.length) {
            case 0: NativeHelper.invoke(cmd); break;
            case 1: NativeHelper.invoke(cmd, args[0]); break;
            case 2: NativeHelper.invoke(cmd, args[0], args[1]); break;
            default: NativeHelper.invoke(cmd, args[0], args[1], args[2], args[3]);
        }
        idle();
    }

    private static String lastScript() {
        List<String> scripts = logs("Cocos2dxJavascriptJavaBridge");
        // Returns "" when nothing was logged yet, so an assertion compares against an empty script
        // rather than failing on an index.
        return scripts.isEmpty() ? "" : scripts.get(scripts.size() - 1);
    }

    /**
     * Makes a channel plugin report as its SDK would, by calling the listener it was built with.
     * For example, type 0 with code 6 must give the script RJ.platformManager.onLogin(1);.
     */
    private static void channelReports(int type, int code, String msg) {
        ((StandinPlugin) PluginWrapper.getPlugin(type, null)).listener.onCallBack(code, msg);
    }

    /**
     * Drains the looper and sleeps 10 ms per try, up to 500 tries (about five seconds), until the
     * screen starts an activity. If none comes, next stays null and the class-name check fails.
     * The second getNextStartedActivity check proves the game was started only once.
     */
    private UnzipOBBActivity openObbScreen() throws InterruptedException {
        UnzipOBBActivity screen = Robolectric.buildActivity(UnzipOBBActivity.class).setup().get();
        Intent next = null;
        for (int i = 0; i < 500 && next == null; i++) {
            idle();
            next = shadowOf(screen).getNextStartedActivity();
            Thread.sleep(10);
        }
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(AppMainUI.class.getName(), next.getComponent().getClassName());
        return screen;
    }

    @Test
    public void obbScreenUnpacksIntoUpdateAndOpensTheGameOnce() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.addExternalDir("sdcard");
        File update = new File(game.getFilesDir(), "update");
        update.mkdirs();
        new FileOutputStream(new File(update, "old.js")).close();
        File obb = new File(game.getObbDir(), "main.2.com.pridetra.obb");
        obb.getParentFile().mkdirs();
        // The archive holds a directory entry and two files. After unpacking, update must hold
        // exactly src and v.txt, which shows that the old.js placed there beforehand is gone.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(obb))) {
            zip.putNextEntry(new ZipEntry("src/"));
            zip.putNextEntry(new ZipEntry("src/main.js"));
            zip.write("cc.game.run();".getBytes("UTF-8"));
            zip.putNextEntry(new ZipEntry("v.txt"));
            zip.write("1.0".getBytes("UTF-8"));
        }
        // The screen must end showing the step text with the bar at 100, and it deletes the OBB
        // once unpacked.
        UnzipOBBActivity screen = openObbScreen();
        assertEquals("[ 17/17 ]  Unpacking game data…", ((TextView) screen.findViewById(screen.getResources()
                .getIdentifier("info", "id", screen.getPackageName()))).getText().toString());
        assertEquals(100, ((ProgressBar) screen.findViewById(screen.getResources()
                .getIdentifier("progress", "id", screen.getPackageName()))).getProgress());
        String[] unpacked = update.list();
        Arrays.sort(unpacked);
        assertEquals(Arrays.asList("src", "v.txt"), Arrays.asList(unpacked));
        assertTrue(new File(update, "src/main.js").isFile());
        assertFalse(obb.exists());

        // With no OBB left, the screen still goes straight on to the game.
        openObbScreen();
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(zipped)) {
            zip.putNextEntry(new ZipEntry("v.txt"));
            zip.write("1.1".getBytes("UTF-8"));
        }
        try (FileOutputStream cutShort = new FileOutputStream(obb)) {
            // Only the first 36 bytes of a valid one-entry zip are kept, so the archive is cut
            // inside its first entry. The screen must still open the game and leave the broken OBB
            // in place.
            cutShort.write(zipped.toByteArray(), 0, 36);
        }
        openObbScreen();
        assertTrue(obb.exists());
        obb.delete();
        obb.getParentFile().delete();
        obb.getParentFile().getParentFile().delete();
        // A file where the OBB folders go: the app's OBB folder cannot be made.
        new FileOutputStream(obb.getParentFile().getParentFile()).close();
        openObbScreen();
    }

    @Test
    public void invokeHandlerCommands() throws Exception {
        Cocos2dxGLSurfaceView.theCharBtnPos = null;
        // Command 105 takes x, y, width and height. An empty height leaves the rect unset, while
        // "10","20","100","50" gives Rect(10, 20, 110, 70): the right edge is 10+100 and the
        // bottom 20+50.
        invoke(105, "10", "20", "100", "");
        assertNull(Cocos2dxGLSurfaceView.theCharBtnPos);
        invoke(105, "10", "20", "100", "50");
        assertEquals(new Rect(10, 20, 110, 70), Cocos2dxGLSurfaceView.theCharBtnPos);
        invoke(106);
        assertNull(Cocos2dxGLSurfaceView.theCharBtnPos);
        // Only the first size given is kept: after 1280x720 then 640x360, the view still holds
        // 1280x720.
        invoke(107, "1280", "720");
        invoke(107, "640", "360");
        assertEquals(new Point(1280, 720), Cocos2dxGLSurfaceView.theGLSize);

        // Two bad inputs: a message whose payload is a String, and an x that is not a number. Both
        // must end up in the debug log as a cast error and a number-format error. The handler must
        // go on working, since the later 106 is still handled.
        CommonActivity.theMsgHandler.sendMessage(Message.obtain(CommonActivity.theMsgHandler, 105, "not a bundle"));
        invoke(105, "x", "20", "100", "50");
        invoke(106);
        assertNull(Cocos2dxGLSurfaceView.theCharBtnPos);
        String logged = logs("debug").toString();
        assertTrue(logged, logged.contains("cannot be cast") && logged.contains("For input string: \"x\""));

        // Command 9 initialises the SDK. Afterwards the plugin id list for type 0 is 110 and 120.
        invoke(9, "", "");
        assertEquals(Arrays.asList("110", "120"), PluginWrapper.getPluginIdList(0));
        assertTrue(logs("debug").contains("initSDK success: init success"));

        // Command 1 restarts the app: it starts the unpack screen in a fresh task (NEW_TASK with
        // CLEAR_TASK) and kills its own process.
        invoke(1);
        Intent restart = shadowOf(game).getNextStartedActivity();
        assertEquals(UnzipOBBActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void platformCommandsAnswerTheScript() throws Exception {
        // The SDK must be initialised before any platform command has plugins to reach.
        invoke(9, "", "");
        invoke(1001, "{}");
        assertTrue(lastScript(), lastScript().matches("RJ\\.platformManager\\.onLogin\\(0,\"standin_\\d{6}\",\\{\"rsdk_sign\":\"[0-9a-f]{32}\","
                + "\"rsdk_login_time\":\"\\d+\",\"pid_prefix\":\"standin_\"\\}\\);"));
        channelReports(0, 6, "");
        assertEquals("RJ.platformManager.onLogin(1);", lastScript());
        channelReports(0, 5, "");
        assertEquals("RJ.platformManager.onLogin(-1);", lastScript());

        String pay = "{\"price\":\"6\",\"productId\":\"gem_60\",\"productName\":\"60 gems\",\"coinNum\":\"60\","
                + "\"gameServerId\":\"3\",\"gameUserId\":\"role-1\",\"gameUserName\":\"Hero\",\"roleLevel\":\"12\"}";
        waitASecond();
        invoke(1002, pay);
        assertEquals("RJ.platformManager.onPay(-1);", lastScript());
        IAPPlugin.setPaid(true);
        waitASecond();
        invoke(1002, pay);
        assertEquals("RJ.platformManager.onPay(0);", lastScript());
        assertTrue(logs("AnalyticsPlugin").get(logs("AnalyticsPlugin").size() - 1).startsWith("completed_pay"));
        int scripts = logs("Cocos2dxJavascriptJavaBridge").size();
        waitASecond();
        // A payload that is not JSON must produce no script at all, so the count of bridge lines
        // stays the same.
        invoke(1002, "{not json");
        assertEquals(scripts, logs("Cocos2dxJavascriptJavaBridge").size());

        invoke(1003);
        assertEquals("RJ.platformManager.onSwitchAccount(\"account switched\");", lastScript());
        // Each row gives a channel code, its message and the script it must produce. 1010
        // URL-encodes its text, so "a b&c" becomes 'a+b%26c'. Code 1003 here is a channel
        // callback, apart from command 1003, which switches account.
        String[][] callbacks = {{"36", "", "RJ.platformManager.setIsAdult(true);"}, {"37", "", "RJ.platformManager.setIsAdult(false);"},
                {"35", "", "RJ.platformManager.setIsRealName(false);"},
                {"1010", "a b&c", "RJ.platformManager.onGetPriceInternational('a+b%26c');"},
                {"1011", "1", "RJ.platformManager.setIsGuest(0);"}, {"1012", "1", "RJ.platformManager.onLogin(0,'');"},
                {"1003", "1", "RJ.platformManager.onCheckHeyueServer(true);"},
                {"1003", "0", "RJ.platformManager.onCheckHeyueServer(false);"}};
        for (String[] callback : callbacks) {
            channelReports(0, Integer.parseInt(callback[0]), callback[1]);
            assertEquals(callback[2], lastScript());
        }

        String role = "{\"uid\":\"role-1\",\"nickname\":\"Hero\",\"lv\":\"12\",\"serverID\":\"3\",\"regtime\":\"1700000000\",\"step\":\"4\","
                + "\"customData\":{\"functionName\":\"open_shop\",\"parametersDic\":{\"tab\":\"1\"}}}";
        // Commands 1004 to 1008 each log one analytics event, in this order: login, registration,
        // user update, tutorial step, custom. The custom event takes functionName as its name and
        // parametersDic as a JSON string.
        for (int cmd = 1004; cmd <= 1008; cmd++) {
            invoke(cmd, role);
        }
        List<String> events = logs("AnalyticsPlugin");
        assertTrue(events.get(events.size() - 5).startsWith("completed_login {game_user_id=role-1, game_user_name=Hero, level=12,"));
        assertTrue(events.get(events.size() - 4).startsWith("completed_registration"));
        assertTrue(events.get(events.size() - 3).startsWith("user_update"));
        assertTrue(events.get(events.size() - 2).startsWith("tutorial_step"));
        assertEquals("custom {custom_event_name=open_shop, other={\"tab\":\"1\"}}", events.get(events.size() - 1));
        // Without customData, command 1008 only logs its number under debug and sends no analytics
        // event.
        invoke(1008, "{\"uid\":\"role-1\"}");
        assertEquals("HandleMessage:1008", logs("debug").get(logs("debug").size() - 1));
        assertEquals(events.size(), logs("AnalyticsPlugin").size());

        // Before any bind the account is a guest, so the query gives setIsGuest(1). Commands 1009
        // to 1012 then reach the user plugin as open user center, server check, service center and
        // register, matching the four log lines checked below.
        invoke(1014);
        assertEquals("RJ.platformManager.setIsGuest(1);", lastScript());
        invoke(1009);
        invoke(1010, "{\"serverId\":\"3\"}");
        assertEquals("RJ.platformManager.onCheckHeyueServer(true);", lastScript());
        invoke(1011);
        invoke(1012);
        assertEquals("RJ.platformManager.onLogin(0,'');", lastScript());
        assertEquals(Arrays.asList("openUserCenter", "checkServerState {serverId=3}", "serviceCenter", "register"),
                logs("UserPlugin").subList(logs("UserPlugin").size() - 4, logs("UserPlugin").size()));
        // Command 1013 binds the account, so a later 1014 query answers 0. The last two scripts
        // are therefore the same line.
        invoke(1013);
        assertEquals("RJ.platformManager.setIsGuest(0);", lastScript());
        invoke(1014);
        assertEquals("RJ.platformManager.setIsGuest(0);", lastScript());
        assertEquals(logs("Cocos2dxJavascriptJavaBridge").get(logs("Cocos2dxJavascriptJavaBridge").size() - 2), lastScript());
    }

    @Test
    public void networkChangesReachTheScript() {
        game.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        // The broadcast receiver wraps its call in a block, hence the closing brace at the end of
        // the script.
        assertTrue(lastScript().endsWith("JoyE.networkManager.onNetWorkChanged(true); }"));
        // With no active network, the script is told false and networkReachable gives 0. With
        // Robolectric's default network, networkReachable gives 1 in nativeHelperServices.
        shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        game.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertTrue(lastScript().endsWith("JoyE.networkManager.onNetWorkChanged(false); }"));
        assertEquals(0, NativeHelper.networkReachable());
    }

    @Test
    public void nativeHelperServices() throws Exception {
        // zh_CN maps to zh-CN and zh_HK to zh-TW. A UK English locale gives only the language, en.
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        assertEquals("zh-CN", NativeHelper.getLanguage());
        Locale.setDefault(new Locale("zh", "HK"));
        assertEquals("zh-TW", NativeHelper.getLanguage());
        Locale.setDefault(Locale.UK);
        assertEquals("en", NativeHelper.getLanguage());
        assertEquals("5d41402abc4b2a76b9719d911017c592", NativeHelper.md5("hello"));

        // createDir makes every missing parent, three levels here.
        File deep = new File(game.getFilesDir(), "a/b/c");
        assertTrue(NativeHelper.createDir(deep.getAbsolutePath()));
        assertTrue(deep.isDirectory());
        assertTrue(new File(NativeHelper.getImageCachePath(), ".nomedia").exists());
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // The file is written under the files directory in the named subfolder and must not be
        // empty. 80 is the quality argument.
        File saved = new File(NativeHelper.saveBitmap("head.png", bitmap, 80, "avatars"));
        assertEquals(new File(game.getFilesDir(), "avatars/head.png"), saved);
        assertTrue(saved.length() > 0);

        assertEquals("sample-app-key", NativeHelper.getMetaData("RSDK_APP_KEY"));
        // A missing meta-data key gives "", and a missing resource name gives 0, rather than
        // failing.
        assertEquals("", NativeHelper.getMetaData("MISSING"));
        assertEquals(android.R.drawable.ic_delete, NativeHelper.getResId(android.R.drawable.class, "ic_delete"));
        assertEquals(0, NativeHelper.getResId(android.R.drawable.class, "missing"));
        assertEquals(game.getResources().getIdentifier("icon", "drawable", "com.pridetra"), NativeHelper.getResId("com.pridetra", "drawable", "icon"));
        assertEquals("\n\n", NativeHelper.getSystemInfo());
        NativeHelper.setValue("game_volume", "7");
        assertEquals("7", NativeHelper.getValue("game_volume"));
        assertEquals("", NativeHelper.getValue("never_set"));
        // Without a SIM operator the type is SIM_TYPE_NOCARD. Once the operator is set, it is SIM_
        // followed by the operator code.
        assertEquals("SIM_TYPE_NOCARD", NativeHelper.getSimType());
        shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46000");
        assertEquals("SIM_46000", NativeHelper.getSimType());
        assertEquals(1, NativeHelper.networkReachable());
        assertEquals(1, NativeHelper.getVersionCode());
        assertEquals("1.0", NativeHelper.getVersionName());

        // The third argument labels the positive button and the fourth the negative one.
        NativeHelper.showAlertDialog("Update", "A new version is out", "Quit", "Later");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Update", shadowOf(dialog).getTitle().toString());
        assertEquals("A new version is out", shadowOf(dialog).getMessage().toString());
        assertEquals("Quit", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("Later", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());

        // openUrl starts an ACTION_VIEW intent carrying the URL unchanged.
        NativeHelper.openUrl("https://game.example/news");
        Intent view = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://game.example/news", view.getDataString());
    }
}
