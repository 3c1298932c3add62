package com.gh.sdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads the signed-in user and role that the GH sign-in stores in its preferences: the user id
 * under "userid", and each user's role under "role_id_<userid>" and "role_name_<userid>".
 */
public class GHLib {
    private static final String PREFERENCES = "gh_user";
    private static final GHLib INSTANCE = new GHLib();

    public static GHLib getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences preferences(Context context) {
        // Private mode: only this app can read the gh_user file.
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * @return the signed-in user, or null when none is stored.
     */
    public UserInfo getUserInfo(Context context) {
        // No stored userid means no signed-in user; an empty stored id still gives a UserInfo.
        String userId = preferences(context).getString("userid", null);
        return userId == null ? null : new UserInfo(userId);
    }

    /**
     * @return the user's role, or null when none is stored.
     */
    public RoleInfo getRoleInfo(Context context, String userId) {
        SharedPreferences preferences = preferences(context);
        // Roles are keyed per user, so userid "42" reads "role_id_42" and "role_name_42".
        String roleId = preferences.getString("role_id_" + userId, null);
        // The role id alone decides whether a role exists; a missing name becomes "".
        return roleId == null ? null : new RoleInfo(roleId, preferences.getString("role_name_" + userId, ""));
    }

    public static class UserInfo {
        private final String userid;

        UserInfo(String userid) {
            this.userid = userid;
        }

        public String getUserid() {
            return userid;
        }
    }

    public static class RoleInfo {
        private final String roleId;
        private final String roleName;

        RoleInfo(String roleId, String roleName) {
            this.roleId = roleId;
            this.roleName = roleName;
        }

        public String getRoleId() {
            return roleId;
        }

        public String getRoleName() {
            return roleName;
        }
    }
}
