/*
 * Sends analytics events to AppsFlyer and Firebase Analytics. getADUtil builds one shared ADUtil
 * on its first call, and that call's init sets up AppsFlyer: dev key, uninstall tracking, start of
 * tracking, currency. The static Firebase helpers share one cached FirebaseAnalytics. Each
 * Firebase helper logs only when the SharedPreferencesUtil Firebase flag is set. The AppsFlyer
 * instance methods assume getADUtil has already run init.
 */
package com.gh.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.gh.sdk.sp.SharedPreferencesUtil;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Iterator;
import java.util.Map;

public class ADUtil {
    /**
     * Set once by getADUtil and then shared by every caller.
     */
    public static ADUtil adUtil;
    public static FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Only the first call creates the object and runs init with its activity. Later calls return
     * the cached object and ignore their argument.
     */
    public static ADUtil getADUtil(Activity activity) {
        if (adUtil == null) {
            adUtil = new ADUtil();
            adUtil.init(activity);
        }
        return adUtil;
    }

    private void init(Activity activity) {
        // Used as the key when the app defines no "appsflyer_key" string resource.
        String appsFlyerKey = "YOUR_APPSFLYER_DEV_KEY";
        // getIdentifier returns 0 when no such resource exists, which keeps the default key.
        int appsFlyerKeyId = activity.getResources().getIdentifier("appsflyer_key", "string", activity.getPackageName());
        if (appsFlyerKeyId != 0) {
            appsFlyerKey = activity.getResources().getString(appsFlyerKeyId);
        }
        System.out.println("appsFlyerKey:" + appsFlyerKey);
        // A failed sender id lookup only skips uninstall tracking; the rest of init still runs.
        try {
            String senderId = ResLoader.getString(activity, "firebase_sender_id");
            GHDebug.debug(activity, "senderId:" + senderId);
            AppsFlyerLib.getInstance().enableUninstallTracking(senderId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppsFlyerConversionListener appsFlyerConversionListener=new AppsFlyerConversionListener() {
            @Override
            public void onInstallConversionDataLoaded(Map<String, String> conversionData) {

            }

            @Override
            public void onInstallConversionFailure(String errorMessage) {

            }

            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {

            }

            @Override
            public void onAttributionFailure(String errorMessage) {

            }
        };

        // init must come before startTracking so that the key and listener are set when tracking
        // begins.
        AppsFlyerLib.getInstance().init(appsFlyerKey, appsFlyerConversionListener);


        AppsFlyerLib.getInstance().startTracking(activity.getApplication());
        AppsFlyerLib.getInstance().setCurrencyCode("TWD");
        AppsFlyerLib.getInstance().setDebugLog(true);
    }

    /**
     * Caches the instance built from the application context, so the shared static field never
     * keeps an Activity alive.
     */
    public static FirebaseAnalytics getFirebaseAnalytics(Context context) {
        if (mFirebaseAnalytics == null) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(context.getApplicationContext());
        }
        return mFirebaseAnalytics;
    }

    public static void firebaseOpenApp(Context context) {
        SharedPreferencesUtil util = new SharedPreferencesUtil(context);
        if (!util.isHasFirebase()) return;
        GHDebug.debug(context, "----firebaseOpenApp----");
        FirebaseAnalytics analytics = getFirebaseAnalytics(context);
        analytics.logEvent(FirebaseAnalytics.Event.APP_OPEN, null);
    }

    public static void fireBaseLoginEvent(Context context) {
        SharedPreferencesUtil util = new SharedPreferencesUtil(context);
        if (!util.isHasFirebase()) return;
        GHDebug.debug(context, "----fireBaseLoginEvent----");
        FirebaseAnalytics analytics = getFirebaseAnalytics(context);
        analytics.logEvent(FirebaseAnalytics.Event.LOGIN, null);
    }

    /**
     * The int amount is stored as a double value next to a fixed currency code. For example, 300
     * is logged as 300.0 under ADD_PAYMENT_INFO.
     */
    public static void fireBasePayEvent(Context context, int amount) {
        SharedPreferencesUtil util = new SharedPreferencesUtil(context);
        if (!util.isHasFirebase()) return;
        GHDebug.debug(context, "----fireBasePayEvent----");
        FirebaseAnalytics analytics = getFirebaseAnalytics(context);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, "TWD");
        bundle.putDouble(FirebaseAnalytics.Param.VALUE, amount);
        analytics.logEvent(FirebaseAnalytics.Event.ADD_PAYMENT_INFO, bundle);
    }

    /**
     * A null map logs the event with no parameters. Otherwise every entry is copied as a string:
     * 12 becomes "12" and a null value becomes "null".
     */
    public static void firebaseEvents(Context context, String eventName, Map<String, Object> mapEvent) {
        SharedPreferencesUtil util = new SharedPreferencesUtil(context);
        if (!util.isHasFirebase()) return;
        GHDebug.debug(context, "----firebaseEvents----" + "eventName:" + eventName + "  mapEvent:" + mapEvent);
        if (mapEvent != null) {
            Bundle bundle = new Bundle();
            Iterator<String> it = mapEvent.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next();
                Object value = mapEvent.get(key);
                bundle.putString(key, value + "");
            }
            FirebaseAnalytics analytics = getFirebaseAnalytics(context);
            analytics.logEvent(eventName, bundle);
        } else {
            FirebaseAnalytics analytics = getFirebaseAnalytics(context);
            analytics.logEvent(eventName, null);
        }
    }

    /**
     * Passes the map to AppsFlyer unchanged, unlike firebaseEvents, which turns every value into a
     * string.
     */
    public void afEvent(Context context, String eventName, Map<String, Object> mapEvent) {
        AppsFlyerLib.getInstance().trackEvent(context, eventName, mapEvent);
    }

    /**
     * Sends a push token that AppsFlyer uses for uninstall measurement, passing the application
     * context.
     */
    public void afUninstallEvent(Context context, String token) {
        AppsFlyerLib.getInstance().updateServerUninstallToken(context.getApplicationContext(), token);
    }
}
