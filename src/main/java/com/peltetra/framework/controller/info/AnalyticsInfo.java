/*
 * Carries one analytics event as plain strings, and one bean type serves every analytics call of
 * RSDKPlatformInterface. Fields start null and a getter returns null for any field never set. No
 * setter validates, converts or looks at another field.
 */
package com.peltetra.framework.controller.info;

/**
 * A game event for the analytics plugins: the role, its zone, and the payment or tutorial details.
 */
public class AnalyticsInfo {
    /**
     * gameUserID and gameUserName are set separately; nothing ties one to the other.
     */
    private String gameUserID;
    private String gameUserName;
    /**
     * Levels are strings, so level 12 is stored as "12" and is never parsed or compared here.
     */
    private String roleLevel;
    private String roleVipLevel;
    /**
     * The ids here are spelled zoneID and gameUserID, unlike zoneId and gameUserId in
     * CustomerServiceInfo and ProductInfo.
     */
    private String zoneID;
    private String zoneName;
    /**
     * The registration time is text; no format or time unit is checked.
     */
    private String registTimestamp;
    private String subAppId;
    private String other;
    /**
     * The payment fields are orderID, price, coinNum, productCount, productType and currency.
     */
    private String orderID;
    /**
     * price is a string, so "0.99" keeps its digits exactly as written, with no float rounding.
     */
    private String price;
    private String coinNum;
    private String productCount;
    private String productType;
    private String currency;
    /**
     * The tutorial step is text like the rest, so "3" and "03" are different values here.
     */
    private String step;
    private String customEventName;

    public String getGameUserID() {
        return gameUserID;
    }

    public void setGameUserID(String gameUserID) {
        this.gameUserID = gameUserID;
    }

    public String getGameUserName() {
        return gameUserName;
    }

    public void setGameUserName(String gameUserName) {
        this.gameUserName = gameUserName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleVipLevel() {
        return roleVipLevel;
    }

    public void setRoleVipLevel(String roleVipLevel) {
        this.roleVipLevel = roleVipLevel;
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

    public String getRegistTimestamp() {
        return registTimestamp;
    }

    public void setRegistTimestamp(String registTimestamp) {
        this.registTimestamp = registTimestamp;
    }

    public String getSubAppId() {
        return subAppId;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCoinNum() {
        return coinNum;
    }

    public void setCoinNum(String coinNum) {
        this.coinNum = coinNum;
    }

    public String getProductCount() {
        return productCount;
    }

    public void setProductCount(String productCount) {
        this.productCount = productCount;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public String getCustomEventName() {
        return customEventName;
    }

    public void setCustomEventName(String customEventName) {
        this.customEventName = customEventName;
    }
}
