/*
 * Describes the current game role for setGameUserInfo: its id, name, zone, level, creation time
 * and an eventType string. Setters store values with no checks, and the strings start null.
 */
package com.peltetra.framework.controller.info;

/**
 * The game role that setGameUserInfo hands to the user plugin.
 */
public class GameUserInfo {
    private String gameUserId;
    private String gameUserName;
    private String zoneID;
    private String zoneName;
    /**
     * eventType is free text; no set of allowed values is checked.
     */
    private String eventType;
    /**
     * level is an int, so it reads 0 when never set, and that 0 cannot be told apart from an
     * explicit 0.
     */
    private int level;
    /**
     * createTime is text with no format check.
     */
    private String createTime;

    public String getGameUserId() {
        return gameUserId;
    }

    public void setGameUserId(String gameUserId) {
        this.gameUserId = gameUserId;
    }

    public String getGameUserName() {
        return gameUserName;
    }

    public void setGameUserName(String gameUserName) {
        this.gameUserName = gameUserName;
    }

    public String getZoneID() {
        return zoneID;
    }

    public void setZoneID(String zoneID) {
        this.zoneID = zoneID;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
