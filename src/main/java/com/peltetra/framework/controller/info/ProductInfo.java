/*
 * Gathers one purchase, the product and the role that buys it, and turns it into the string map
 * that RSDKIAP.payForProduct takes. Setters store values without checks. productType,
 * roleVipLevel, currency, privateData and other have no getter and are read only through toMap.
 */
package com.peltetra.framework.controller.info;

import java.util.HashMap;
import java.util.Map;

/**
 * A product to pay for, with the role that buys it.
 */
public class ProductInfo {
    private String productId;
    private String productName;
    /**
     * price, coinNum and productCount are strings, so an amount like "6.00" goes on exactly as
     * given and is never parsed or rounded.
     */
    private String price;
    private String coinNum;
    private String productCount;
    private String productType;
    private String zoneId;
    private String gameUserId;
    private String roleUserName;
    private String roleLevel;
    private String roleVipLevel;
    private String currency;
    private String privateData;
    private String other;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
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

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getGameUserId() {
        return gameUserId;
    }

    public void setGameUserId(String gameUserId) {
        this.gameUserId = gameUserId;
    }

    public String getRoleUserName() {
        return roleUserName;
    }

    public void setRoleUserName(String roleUserName) {
        this.roleUserName = roleUserName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleVipLevel(String roleVipLevel) {
        this.roleVipLevel = roleVipLevel;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setPrivateData(String privateData) {
        this.privateData = privateData;
    }

    public void setOther(String other) {
        this.other = other;
    }

    /**
     * The fields as the IAP plugin reads them, keyed by field name.
     */
    public Map<String, String> toMap() {
        // A fresh HashMap is built on each call, so edits to the returned map do not touch this
        // object, and later setter calls do not show up in a map already returned.
        Map<String, String> map = new HashMap<String, String>();
        // All 14 fields are put, even when null. HashMap keeps null values, so the map always has
        // all 14 keys, and a value never set shows as a present key mapped to null.
        map.put("productId", productId);
        map.put("productName", productName);
        map.put("price", price);
        map.put("coinNum", coinNum);
        map.put("productCount", productCount);
        map.put("productType", productType);
        map.put("zoneId", zoneId);
        map.put("gameUserId", gameUserId);
        map.put("roleUserName", roleUserName);
        map.put("roleLevel", roleLevel);
        map.put("roleVipLevel", roleVipLevel);
        map.put("currency", currency);
        map.put("privateData", privateData);
        // The keys are the field names spelled exactly; renaming a key changes what a reader of
        // the map finds under the old name.
        map.put("other", other);
        return map;
    }
}
