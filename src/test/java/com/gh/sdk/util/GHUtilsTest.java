/*
 * Robolectric tests check ADUtil, which holds a single AppsFlyer helper and logs Firebase events,
 * and CrashlyticsUtil, which passes the signed-in user and role to Bugly. OtherApp is an activity
 * whose string resources a test can add to or remove, so a test can supply its own appsflyer_key
 * or drop bugly_app_id. The ADUtil.adUtil singleton and OtherApp.strings are static, so setUp
 * clears both before each test. Firebase calls are checked through the FirebaseAnalytics log lines
 * that RsdkTestSupport.logs reads, and AppsFlyer state through its shared preferences.
 */
package com.gh.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerProperties;
import com.gh.sdk.sp.GHConfigSharedPreferences;
import com.peltetra.RsdkTestSupport;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GHUtilsTest {
    /**
     * An app whose string resources differ from this one's: a name mapped to a value is added, a
     * name mapped to null is missing.
     */
    public static class OtherApp extends Activity {
        /**
         * Static, so it is shared by every OtherApp instance; setUp clears it.
         */
        static final Map<String, String> strings = new HashMap<>();
        /**
         * Built on the first getResources call and kept for this activity.
         */
        private Resources resources;

        @Override
        public Resources getResources() {
            if (resources == null) {
                final Resources own = super.getResources();
                resources = new Resources(own.getAssets(), own.getDisplayMetrics(), own.getConfiguration()) {
                    @Override
                    public int getIdentifier(String name, String type, String defPackage) {
                        // A name not in the map resolves as usual; a name mapped to null resolves
                        // to 0, meaning not found; any other name gets the hash of its name with
                        // 0x7f000000 OR-ed in, which puts it in the app resource id range.
                        return !strings.containsKey(name) ? own.getIdentifier(name, type, defPackage)
                                : strings.get(name) == null ? 0 : name.hashCode() | 0x7f000000;
                    }

                    @Override
                    public String getString(int id) {
                        // Maps an id back to its name by recomputing each name's made-up id; any
                        // id that matches none of them falls back to the real resources.
                        for (Map.Entry<String, String> string : strings.entrySet()) {
                            if (id == (string.getKey().hashCode() | 0x7f000000)) {
                                return string.getValue();
                            }
                        }
                        return own.getString(id);
                    }
                };
            }
            return resources;
        }
    }

    private Activity activity;

    @Before
    public void setUp() {
        // Cleared so that getADUtil builds a new helper, and sets the AppsFlyer key, in this test.
        ADUtil.adUtil = null;
        OtherApp.strings.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private String appsFlyerPreference(String key) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            // Read through getAll because a stored value need not be a String; the loop polls 250
            // times, 20 ms apart.
            Object value = activity.getSharedPreferences("appsflyer-data", 0).getAll().get(key);
            if (value != null) {
                return value.toString();
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void appsFlyerStartsOnceWithTheAppsKeyAndTakesEvents() throws Exception {
        ADUtil adUtil = ADUtil.getADUtil(activity);
        // With no override the key comes from this app's own string resources.
        assertEquals("YOUR_APPSFLYER_DEV_KEY", AppsFlyerProperties.getInstance().getString(AppsFlyerProperties.AF_KEY));
        // A second call, even with another activity, returns the same helper, so the key is set
        // only when the helper is first built.
        assertSame(adUtil, ADUtil.getADUtil(Robolectric.buildActivity(Activity.class).setup().get()));

        // Only after the singleton is cleared does a new helper start, this time with OtherApp's
        // appsflyer_key.
        ADUtil.adUtil = null;
        OtherApp.strings.put("appsflyer_key", "app-dev-key");
        ADUtil.getADUtil(Robolectric.buildActivity(OtherApp.class).setup().get());
        assertEquals("app-dev-key", AppsFlyerProperties.getInstance().getString(AppsFlyerProperties.AF_KEY));

        Map<String, Object> values = new LinkedHashMap<>();
        values.put("af_revenue", 6);
        adUtil.afEvent(activity, "af_purchase", values);
        assertEquals("af_purchase", appsFlyerPreference("prev_event_name"));
        adUtil.afUninstallEvent(activity, "push-token-1");
        // The stored uninstall token is the pushed token after a comma and some text before it.
        assertTrue(AppsFlyerProperties.getInstance().getString("afUninstallToken").endsWith(",push-token-1"));
    }

    @Test
    public void firebaseEventsAreLoggedUnlessSwitchedOff() {
        ADUtil.firebaseOpenApp(activity);
        ADUtil.fireBaseLoginEvent(activity);
        ADUtil.fireBasePayEvent(activity, 150);
        Map<String, Object> values = new LinkedHashMap<>();
        values.put("level", 3);
        ADUtil.firebaseEvents(activity, "level_up", values);
        // Passing null values logs the event with a null bundle, like the two events that take no
        // values.
        ADUtil.firebaseEvents(activity, "tutorial_begin", null);
        List<String> events = RsdkTestSupport.logs("FirebaseAnalytics");
        assertEquals(Arrays.asList("app_open null", "login null"), events.subList(0, 2));
        // The regex accepts both key orders because the order of a Bundle's keys is not fixed.
        assertTrue(events.get(2), events.get(2).matches("add_payment_info Bundle\\[\\{(currency=TWD, value=150.0|value=150.0, currency=TWD)}]"));
        assertEquals(Arrays.asList("level_up Bundle[{level=3}]", "tutorial_begin null"), events.subList(3, 5));

        // has_firebase false in gh_sdk switches off all four calls, so the log still holds five
        // entries.
        activity.getSharedPreferences("gh_sdk", 0).edit().putBoolean("has_firebase", false).commit();
        ADUtil.firebaseOpenApp(activity);
        ADUtil.fireBaseLoginEvent(activity);
        ADUtil.fireBasePayEvent(activity, 150);
        ADUtil.firebaseEvents(activity, "level_up", values);
        assertEquals(5, RsdkTestSupport.logs("FirebaseAnalytics").size());
    }

    @Test
    public void buglyGetsTheSignedInUserAndRole() {
        // With no signed-in user, Bugly gets user id "0", scene tag 0 and no role; isOpenFirst is
        // "true" after this init with true.
        CrashlyticsUtil.init(activity, true);
        assertTrue(new GHConfigSharedPreferences(activity).getBuglyEnable());
        assertEquals("0", CrashReport.getUserId());
        assertEquals(0, CrashReport.getUserSceneTagId(activity));
        assertTrue(TextUtils.isEmpty(CrashReport.getUserData(activity, "roleId")));
        assertEquals("true", CrashReport.getUserData(activity, "isOpenFirst"));

        // Role keys carry the user id as a suffix, so only the role of the stored userid is picked
        // up.
        activity.getSharedPreferences("gh_user", 0).edit().putString("userid", "10086")
                .putString("role_id_10086", "r-7").putString("role_name_10086", "Hero").commit();
        CrashlyticsUtil.init(activity, false);
        assertEquals("10086", CrashReport.getUserId());
        // The scene tag is the numeric value of the user id.
        assertEquals(10086, CrashReport.getUserSceneTagId(activity));
        assertEquals("r-7", CrashReport.getUserData(activity, "roleId"));
        assertEquals("Hero", CrashReport.getUserData(activity, "roleName"));

        // The put calls override what init read from the preferences.
        CrashlyticsUtil.putUserId(activity, "20010");
        CrashlyticsUtil.putRoleData(activity, "r-8", "Mage");
        assertEquals("20010", CrashReport.getUserId());
        assertEquals("Mage", CrashReport.getUserData(activity, "roleName"));
    }

    @Test
    public void withoutABuglyAppIdNothingIsEnabled() {
        // Mapping bugly_app_id to null makes the resource look missing, so Bugly stays disabled
        // and the put calls below never reach CrashReport.
        OtherApp.strings.put("bugly_app_id", null);
        Activity app = Robolectric.buildActivity(OtherApp.class).setup().get();
        CrashlyticsUtil.init(app, true);
        assertFalse(new GHConfigSharedPreferences(app).getBuglyEnable());
        CrashlyticsUtil.putUserId(app, "30030");
        CrashlyticsUtil.putRoleData(app, "r-9", "Rogue");
        // assertNotEquals is used because earlier tests may have left other values in CrashReport.
        assertNotEquals("30030", CrashReport.getUserId());
        assertNotEquals("Rogue", CrashReport.getUserData(app, "roleName"));
    }
}
