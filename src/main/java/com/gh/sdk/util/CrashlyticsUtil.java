/*
 * Reports crash context to Bugly. init starts CrashReport and tags it with the current user id,
 * role id, role name and a first-open flag. It also stores a Bugly-enabled flag in
 * GHConfigSharedPreferences. putUserId and putRoleData update those tags later, but only once that
 * flag is set, so init must run first.
 */
package com.gh.sdk.util;

import android.content.Context;

import com.gh.sdk.GHLib;
import com.gh.sdk.sp.GHConfigSharedPreferences;
import com.tencent.bugly.crashreport.CrashReport;

public class CrashlyticsUtil {
    /**
     * Keys for the user data attached to crash reports; putRoleData uses the same role keys, so
     * they overwrite the values init wrote.
     */
    private static final String USER_ID = "userId";
    private static final String ROLE_ID = "roleId";
    private static final String ROLE_NAME = "roleName";
    private static final String OPEN_FIRST = "isOpenFirst";

    /**
     * The enabled flag is saved before initCrashReport, so it stays true even if that call throws.
     * With no logged-in user the id is "0", and missing role info gives empty role id and name.
     */
    public static void init(Context context, boolean first) {
        GHConfigSharedPreferences sp = new GHConfigSharedPreferences(context);
        try {
            String buglyAppid = ResLoader.getString(context, "bugly_app_id");
            sp.setBuglyEnable(true);
            GHDebug.debug(context, "buglyAppid:" + buglyAppid);
            CrashReport.initCrashReport(context.getApplicationContext(), buglyAppid, false);
            String userId = "0";
            if (GHLib.getInstance().getUserInfo(context) !=null){
                userId = GHLib.getInstance().getUserInfo(context).getUserid();
            }
            String roleId = GHLib.getInstance().getRoleInfo(context, userId) != null
                    ?GHLib.getInstance().getRoleInfo(context, userId).getRoleId(): "";
            String roleName = GHLib.getInstance().getRoleInfo(context, userId) != null
                    ? GHLib.getInstance().getRoleInfo(context, userId).getRoleName(): "";
            // A non-numeric user id skips only the scene tag, as in putUserId.
            try {
                CrashReport.setUserSceneTag(context, Integer.parseInt(userId));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            CrashReport.setUserId(context, userId);
            // The boolean is stored as the text "true" or "false".
            CrashReport.putUserData(context, OPEN_FIRST, first + "");
            CrashReport.putUserData(context, USER_ID, userId);
            CrashReport.putUserData(context, ROLE_ID, roleId);
            CrashReport.putUserData(context, ROLE_NAME, roleName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing until init has set the enabled flag. setUserId runs before the parse, so a
     * non-numeric id still sets the user id.
     */
    public static void putUserId(Context context, String userId) {
        GHConfigSharedPreferences sp = new GHConfigSharedPreferences(context);
        if (!sp.getBuglyEnable()) return;
        try {
            CrashReport.setUserId(context, userId);
            CrashReport.setUserSceneTag(context, Integer.parseInt(userId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gated on the same enabled flag as putUserId; it overwrites the role tags init wrote.
     */
    public static void putRoleData(Context context, String roleId, String roleName) {
        GHConfigSharedPreferences sp = new GHConfigSharedPreferences(context);
        if (!sp.getBuglyEnable()) return;
        try {
            CrashReport.putUserData(context, ROLE_ID, roleId);
            CrashReport.putUserData(context, ROLE_NAME, roleName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
