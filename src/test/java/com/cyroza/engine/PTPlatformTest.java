/*
 * Robolectric tests drive PTPlatform through init with and without the phone-state permission, run
 * config parsing, event posting with a backup agent, heartbeats, release, device ids and the
 * foreign open path. A RecordingReceiver catches each posted record as a string of a path, a space
 * and a JSON body. Each test awaits a substring with a timeout and gets null when none arrives.
 * Init callback codes pile up in results in call order. setUp and tearDown reset the static state
 * that PTPlatform, MiitHelper, Constants and the receiver keep between tests, so each test starts
 * from a fresh init.
 */
package com.cyroza.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.cyroza.engine.PTPlatform.PlatformInitCompleteCallback;
import com.cyroza.engine.controller.Constants;
import com.cyroza.engine.controller.MiitHelper;
import com.cyroza.engine.controller.PTController;
import com.cyroza.engine.thirdplatform.ThirdPlatformConfig;
import com.cyroza.engine.track.TrackerConfig;
import com.cyroza.service.CyroZaService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.RecordingReceiver;

@RunWith(RobolectricTestRunner.class)
public class PTPlatformTest {
    private static final String PHONE_STATE = Manifest.permission.READ_PHONE_STATE;
    private RecordingReceiver receiver;
    private Activity activity;
    /**
     * Response codes in the order the platform reported them; the tests compare the whole list, so
     * a second callback would fail them.
     */
    private final List<Integer> results = new ArrayList<>();
    private final PlatformInitCompleteCallback callback = new PlatformInitCompleteCallback() {
        @Override
        public void onPlatformInitComplete(int rspCode) {
            results.add(rspCode);
        }
    };

    @Before
    public void setUp() throws Exception {
        receiver = RecordingReceiver.start();
        // Drops records left over from earlier tests, so an await only matches what this test
        // caused.
        receiver.clear();
        // The static callback would otherwise still hold the listener of an earlier test.
        PTPlatform.mCallback = null;
        // Nulled so the assertNotNull checks prove that this test's init filled the ids.
        MiitHelper.OAID = MiitHelper.VAID = MiitHelper.AAID = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        PTPlatform.release();
        Constants.DEBUG = false;
        // Undoes the refusal that the backup-agent test switches on, so later tests post to /bi
        // again.
        receiver.refuse("/bi", false);
    }

    private static void idle() {
        // Runs every main-looper task that is due now, without moving the fake clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * With no permission granted, init adds the permission fragment under tag "990" instead of
     * finishing; the cast result is null if no fragment was added.
     */
    private PTPlatform.PermissionFragment initWithoutPhoneState() {
        PTPlatform.init(activity, callback);
        idle();
        return (PTPlatform.PermissionFragment) activity.getFragmentManager().findFragmentByTag("990");
    }

    private int permissionRequests() {
        int requests = 0;
        // Each getNextStartedActivity call removes an entry from the queue, so this drains it; a
        // later call counts only requests made after this one.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                requests++;
            }
        }
        return requests;
    }

    private void answer(PTPlatform.PermissionFragment fragment, int grant) {
        // Feeds the fragment a result for request code 723 carrying one permission and one grant
        // value.
        fragment.onRequestPermissionsResult(723, new String[]{PHONE_STATE}, new int[]{grant});
    }

    private String appsFlyerLastEvent() throws InterruptedException {
        // Tries 250 times, 20 ms apart, which is about five seconds, and returns null if AppsFlyer
        // never stored an event name.
        for (int i = 0; i < 250; i++) {
            String event = activity.getSharedPreferences("appsflyer-data", 0).getString("prev_event_name", null);
            if (event != null) {
                return event;
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void initWaitsForPhoneStateThenSendsOpenRecordWithReferrerOnceAndTracksOpen() throws Exception {
        // Stored before init so that the first open record can carry the referrer.
        activity.getSharedPreferences("CyroZaReferrer", 0).edit().putString("Referrer", "utm_source=launch").commit();
        PTPlatform.PermissionFragment fragment = initWithoutPhoneState();
        assertNotNull(fragment);
        // Exactly one permission request and no callback yet: init waits for the user's answer.
        assertEquals(1, permissionRequests());
        assertTrue(results.isEmpty());

        // Granted in the shadow first, so any permission check made while handling the answer sees
        // it granted.
        shadowOf(activity.getApplication()).grantPermissions(PHONE_STATE);
        answer(fragment, PackageManager.PERMISSION_GRANTED);
        assertEquals(Collections.singletonList(PlatformInitCompleteCallback.SUCCESS), results);
        assertNotNull(MiitHelper.OAID);
        // The open record is the one with action 0; the referrer value stored above shows up as
        // android_referrer.
        String open = receiver.await("\"action\":0", 5000);
        assertTrue(open, open.startsWith("/bi ") && open.contains("\"android_referrer\":\"utm_source=launch\""));

        // Moves the fake clock two seconds ahead so delayed work, such as the AppsFlyer open
        // event, gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertEquals("OPEN", appsFlyerLastEvent());

        // A second init in the same process sends another open record, this time without
        // android_referrer, so the referrer goes out only once.
        receiver.clear();
        PTPlatform.init(activity, callback);
        assertFalse(receiver.await("\"action\":0", 5000).contains("android_referrer"));
    }

    @Test
    public void refusedPhoneStateAsksAgainThenShowsDialog() {
        PTPlatform.PermissionFragment fragment = initWithoutPhoneState();
        // Drains the first request so the next count sees only the request that follows the
        // refusal.
        permissionRequests();
        // The first denial asks again without a dialog.
        answer(fragment, PackageManager.PERMISSION_DENIED);
        assertEquals(1, permissionRequests());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // The second denial shows the titled dialog, and the init callback is still never called.
        answer(fragment, PackageManager.PERMISSION_DENIED);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("权限申请", shadowOf(dialog).getTitle().toString());
        assertTrue(results.isEmpty());
    }

    @Test
    public void missingProxyFailsInitAndDirectInitSucceeds() {
        PTRunConfig config = new PTRunConfig(activity, "10001", "key", "1");
        // An extraSDK name with nothing behind it makes init report INIT_FAILED and leaves
        // getInstance throwing.
        config.setExtraAttribute("extraSDK", "Missing");
        PTPlatform.init(config, callback);
        assertEquals(Collections.singletonList(PlatformInitCompleteCallback.INIT_FAILED), results);
        try {
            PTPlatform.getInstance();
            throw new AssertionError("getInstance() returned after a failed init");
        } catch (RuntimeException expected) {
            assertEquals("PTPlatform has not init.", expected.getMessage());
        }

        // A plain config then succeeds in the same process, so a failed init does not block a
        // retry.
        results.clear();
        PTPlatform.init(new PTRunConfig(activity, "10001", "key", "1"), callback);
        assertEquals(Collections.singletonList(PlatformInitCompleteCallback.SUCCESS), results);
        assertNotNull(PTPlatform.getInstance());
    }

    @Test
    public void runConfigReadsEachAttributeAndEnabledEntries() {
        PTRunConfig config = PTRunConfig.initFromXML(activity, "TestRunConfig.xml");
        assertEquals("20001", config.getAppId());
        assertEquals("key-2", config.getAppKey());
        assertEquals("7", config.getChannelId());
        assertEquals("en", config.getLocale().getLanguage());
        // TestRunConfig.xml turns each switch on; isForeign matters again in the foreign open test
        // below.
        assertTrue(config.isForeign() && config.isMiitSwitch() && config.enableCheckVersion() && config.isDebug());
        assertEquals(PTRunConfig.SCREEN_ORIENTATION_AUTO, config.getScreenOrientation());
        assertEquals("secret-2", config.getBiSecret());
        assertEquals("http://127.0.0.1:18080/bi", config.getBiagent());
        assertEquals("http://127.0.0.1:18080/bi-backup", config.getBiagent_backup());
        assertEquals(Collections.singletonMap("region", "eu"), config.getExtraAttributeMap());

        assertEquals(1, config.getThirdPlatformList().size());
        ThirdPlatformConfig platform = config.getThirdPlatformList().get(0);
        assertEquals("Facebook", platform.getPlatformCode());
        assertEquals(Collections.singletonMap("appId", "fb-1"), platform.getAttributes());
        assertEquals(1, config.getTrackerList().size());
        TrackerConfig tracker = config.getTrackerList().get(0);
        assertEquals("AppsFlyer", tracker.getName());
        assertEquals(Collections.singletonMap("devKey", "dev-2"), tracker.getParams());

        // Without a file name the default config is read, and its orientation is landscape.
        assertEquals(PTRunConfig.SCREEN_ORIENTATION_LANDSCAPE, PTRunConfig.initFromXML(activity).getScreenOrientation());
        // A non-empty SUBAPPID replaces the app id from the XML; the finally block restores "" so
        // later tests read the XML id.
        PTRunConfig.SUBAPPID = "30003";
        try {
            assertEquals("30003", PTRunConfig.initFromXML(activity, "TestRunConfig.xml").getAppId());
        } finally {
            PTRunConfig.SUBAPPID = "";
        }

        // A missing file gives an empty config, with a null app id, and a toast instead of an
        // exception.
        PTRunConfig missing = PTRunConfig.initFromXML(activity, "Missing.xml");
        assertNotNull(missing);
        assertNull(missing.getAppId());
        assertEquals("Cannot init RunConfig from XML.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sendActionInfoPostsEventDetailAndFallsBackToBackupAgent() throws Exception {
        PTPlatform.init(PTRunConfig.initFromXML(activity), callback);
        // Waiting for the open record first means /bi is refused only after init has posted, so
        // only the event below takes the backup path.
        assertNotNull(receiver.await("\"action\":0", 5000));
        receiver.refuse("/bi", true);
        PTPlatform.getInstance().sendActionInfo("shop", "buy", Collections.singletonMap("item", "gem"));
        String record = receiver.await("\"page_id\":\"shop\"", 5000);
        assertTrue(record, record.startsWith("/bi-backup "));
        // The JSON body starts after the first space; event_detail is itself a JSON string inside
        // params, so it is parsed a second time.
        JSONObject json = new JSONObject(record.substring(record.indexOf(' ') + 1));
        assertEquals("buy", json.getString("event_id"));
        assertEquals("10001", json.getString("app_id"));
        assertEquals("gem", new JSONObject(json.getJSONObject("params").getString("event_detail")).getString("item"));
    }

    @Test
    public void heartbeatRunsBetweenResumeAndStopAndReleaseEndsTheSdk() throws Exception {
        PTPlatform.init(PTRunConfig.initFromXML(activity), callback);
        PTPlatform platform = PTPlatform.getInstance();
        // After resume, 60 fake seconds are enough for at least one heartbeat record, which has
        // action 1.
        platform.onActivityResume();
        shadowOf(Looper.getMainLooper()).idleFor(60, TimeUnit.SECONDS);
        assertNotNull(receiver.await("\"action\":1", 5000));

        platform.onActivityStop();
        receiver.clear();
        // After stop, 120 fake seconds pass with no heartbeat.
        shadowOf(Looper.getMainLooper()).idleFor(120, TimeUnit.SECONDS);
        assertNull(receiver.await("\"action\":1", 500));

        // release ends both singletons, so each getInstance throws.
        PTPlatform.release();
        try {
            PTController.getInstance();
            throw new AssertionError("PTController outlived release()");
        } catch (RuntimeException expected) {
        }
        try {
            PTPlatform.getInstance();
            throw new AssertionError("PTPlatform outlived release()");
        } catch (RuntimeException expected) {
        }

        // Release straight after resume, with no stop, then 120 fake seconds: the test only passes
        // if nothing left scheduled throws.
        PTPlatform.init(PTRunConfig.initFromXML(activity), callback);
        PTPlatform.getInstance().onActivityResume();
        PTPlatform.release();
        shadowOf(Looper.getMainLooper()).idleFor(120, TimeUnit.SECONDS);
    }

    @Test
    public void miitSwitchFillsDeviceIdsAndAListenerGetsThem() {
        // With the permission granted up front, init finishes during the call, without the
        // fragment or an idle.
        shadowOf(activity.getApplication()).grantPermissions(PHONE_STATE);
        final List<String> ids = new ArrayList<>();
        // The helper is built only for its listener; the counts below show that init reports ids
        // to it once and that each getDeviceIds call reports them once more.
        new MiitHelper(new MiitHelper.AppIdsUpdater() {
            @Override
            public void OnIdsAvalid(String idText) {
                ids.add(idText);
            }
        });
        PTPlatform.init(activity, callback);
        assertEquals(Collections.singletonList(PlatformInitCompleteCallback.SUCCESS), results);
        assertNotNull(MiitHelper.OAID);
        assertNotNull(MiitHelper.VAID);
        assertNotNull(MiitHelper.AAID);
        assertEquals(1, ids.size());

        MiitHelper.getDeviceIds(activity);
        assertEquals(2, ids.size());
        // The text the listener gets holds "OAID: " followed by the stored id.
        assertTrue(ids.get(0), ids.get(0).contains("OAID: " + MiitHelper.OAID));
    }

    @Test
    public void foreignOpenWaitsForHandlerMessageToastShowsAndDebugStartsService() throws Exception {
        // With DEBUG on, init starts CyroZaService, which is checked at the end; tearDown turns
        // DEBUG off again.
        Constants.DEBUG = true;
        PTPlatform.init(PTRunConfig.initFromXML(activity, "TestRunConfig.xml"), callback);
        // TestRunConfig.xml is foreign, so init sends no open record by itself.
        assertNull(receiver.await("\"action\":0", 500));
        // The open record goes out only once the controller's main handler gets this message and
        // the looper runs it.
        PTController.mainThreadHandler.sendEmptyMessage(PTController.HANDLER_MSG_COD_FOREIGN_OPEN);
        idle();
        assertNotNull(receiver.await("\"action\":0", 5000));

        PTController.getInstance().showToast("hello");
        // showToast posts to the looper, so the toast is visible only after idle.
        idle();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());

        Intent service = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(CyroZaService.class.getName(), service.getComponent().getClassName());
    }
}
