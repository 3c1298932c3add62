/*
 * Stores the Bugly switch in the "gh_config" preferences, where it reads false until something
 * sets it.
 */
package com.gh.sdk.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The GH SDK's stored switches.
 */
public class GHConfigSharedPreferences {
    private static final String NAME = "gh_config";
    private static final String KEY_BUGLY_ENABLE = "bugly_enable";

    private final SharedPreferences preferences;

    public GHConfigSharedPreferences(Context context) {
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public void setBuglyEnable(boolean enable) {
        // apply writes to disk in the background, but a getBuglyEnable call that follows in the
        // same process already sees the new value.
        preferences.edit().putBoolean(KEY_BUGLY_ENABLE, enable).apply();
    }

    public boolean getBuglyEnable() {
        return preferences.getBoolean(KEY_BUGLY_ENABLE, false);
    }
}
