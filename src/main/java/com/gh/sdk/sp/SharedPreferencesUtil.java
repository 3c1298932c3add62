package com.gh.sdk.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The GH SDK's stored settings.
 */
public class SharedPreferencesUtil {
    /**
     * A file apart from gh_config and gh_user; has_firebase is read only from this one.
     */
    private static final String NAME = "gh_sdk";
    private static final String KEY_HAS_FIREBASE = "has_firebase";

    private final SharedPreferences preferences;

    public SharedPreferencesUtil(Context context) {
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Whether the Firebase events are sent: true until something stores false.
     */
    public boolean isHasFirebase() {
        return preferences.getBoolean(KEY_HAS_FIREBASE, true);
    }
}
