package com.peltetra.framework;

/**
 * Holds the game's custom data of the login in progress; the user plugin echoes it as custom_data.
 */
public class UserWrapper {
    /**
     * Static, so one value is shared by the whole process; each new login overwrites it.
     */
    private static String sCustomData = "";

    public static void setCustomData(String customData) {
        sCustomData = customData;
    }

    public static String getCustomData() {
        return sCustomData;
    }
}
