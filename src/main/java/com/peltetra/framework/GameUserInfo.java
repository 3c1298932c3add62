package com.peltetra.framework;

/**
 * The game role as the user plugin receives it from setGameUserInfo.
 */
public class GameUserInfo {
    /**
     * Every field is text, flags and numbers included, such as isPayUser and level.
     */
    public String platformUserID;
    public String isPayUser;
    public String gameUserID;
    public String zoneID;
    public String gameUserName;
    public String zoneName;
    public String backday;
    public String inGuide;
    public String isNew;
    public String level;
    public String logType;
    public String extData;
}
