/*
 * Looks up resource ids at run time by name and type in the app's own package, one method per
 * type, instead of through generated R constants.
 */
package com.pridetra.obb;

import android.content.Context;

public class ResourcesUtil {
    /**
     * For example, getId(ctx, "info") returns the id of the view named info; a name with no
     * resource of that type gives 0, as getIdentifier does.
     */
    public static int getId(Context context,String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
    public static int getLayoutId(Context context,String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }
    public static int getStringId(Context context,String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
    public static int getDrawableId(Context context,String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
    public static int getStyleId(Context context,String name) {
        return context.getResources().getIdentifier(name, "style", context.getPackageName());
    }
    public static int getDimenId(Context context,String name) {
        return context.getResources().getIdentifier(name, "dimen", context.getPackageName());
    }
    public static int getAnimId(Context context,String name) {
        return context.getResources().getIdentifier(name, "anim", context.getPackageName());
    }
}
