package com.gh.sdk.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * Reads the app's resources by name.
 */
public class ResLoader {
    /**
     * @throws Resources.NotFoundException when the app has no string of that name.
     */
    public static String getString(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        // getIdentifier gives 0 for an unknown name; that becomes the exception instead of a bad
        // id.
        if (id == 0) {
            throw new Resources.NotFoundException("String resource " + name);
        }
        return context.getString(id);
    }
}
