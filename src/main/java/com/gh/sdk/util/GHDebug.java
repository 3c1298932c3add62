/*
 * Writes a debug line only when the app's manifest marks it debuggable, checked again on every
 * call.
 */
package com.gh.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * Logs while the app is debuggable.
 */
public class GHDebug {
    public static void debug(Context context, String msg) {
        if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            Log.d("GHDebug", msg);
        }
    }
}
