/*
 * Checks connectivity through the application context stored by init, then hands each body to one
 * shared client. Records sent while the network is down, or before init, are logged and dropped,
 * not kept for later.
 */
package com.peltetra.Util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cyroza.network.PTNetworkClient;
import com.cyroza.network.PTNetworkClientFactory;
import com.cyroza.utils.PTLog;

/**
 * Posts the platform SDK's records through one network client, skipping them while the network is
 * unreachable.
 */
public class PTNetworkUtil {
    /**
     * One client for all callers, so posts run one after another on its worker thread and no
     * answer is looked at.
     */
    private static final PTNetworkClient CLIENT = PTNetworkClientFactory.newClient();
    private static Context sContext;

    public static void init(Context context) {
        // The application context lives as long as the process, so holding it statically ties no
        // activity to this class.
        sContext = context.getApplicationContext();
    }

    public static void post(String url, String json) {
        if (!networkReachable()) {
            PTLog.tag("NETWORK").e("network unreachable, not sent: " + json);
            return;
        }
        CLIENT.post(url, json, null);
    }

    private static boolean networkReachable() {
        // Before init nothing counts as reachable, so every post is logged and dropped.
        if (sContext == null) {
            return false;
        }
        NetworkInfo network = ((ConnectivityManager) sContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
