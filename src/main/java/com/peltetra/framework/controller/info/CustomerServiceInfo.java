/*
 * Holds the role's id, name, zone and level for showCustomerService, all as strings that start
 * null.
 */
package com.peltetra.framework.controller.info;

/**
 * The role that the customer-service plugin shows its help for.
 */
public class CustomerServiceInfo {
    private String gameUserId;
    private String gameUserName;
    private String zoneId;
    /**
     * level is a String here, while GameUserInfo keeps level as an int.
     */
    private String level;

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

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
