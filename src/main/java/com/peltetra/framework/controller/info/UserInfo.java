/*
 * Wraps one login result for LoginListener.onLoginSuccess. All ten values are set once in the
 * constructor, and the class has no setters to change them afterwards.
 */
package com.peltetra.framework.controller.info;

/**
 * The user that a login returned. userId is the prefixed pid; pid is the channel's own id.
 */
public class UserInfo {
    private String userId;
    private String userType;
    private String facebookUserId;
    private String prefix;
    private String pid;
    private String thirdUserId;
    private String customData;
    private String md5Pid;
    private String rsdkSign;
    private String rsdkLoginTime;

    /**
     * Ten String parameters in a row mean the compiler cannot catch two swapped arguments, so
     * callers must keep this exact order.
     */
    public UserInfo(String userId, String userType, String facebookUserId, String prefix, String pid,
                    String thirdUserId, String customData, String md5Pid, String rsdkSign, String rsdkLoginTime) {
        this.userId = userId;
        this.userType = userType;
        this.facebookUserId = facebookUserId;
        this.prefix = prefix;
        this.pid = pid;
        this.thirdUserId = thirdUserId;
        this.customData = customData;
        this.md5Pid = md5Pid;
        this.rsdkSign = rsdkSign;
        this.rsdkLoginTime = rsdkLoginTime;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * userId and prefix are stored as passed; the constructor does not build one from the other or
     * from pid.
     */
    public String getPrefix() {
        return prefix;
    }

    public String getCustomData() {
        return customData;
    }

    public String getRsdkSign() {
        return rsdkSign;
    }

    public String getRsdkLoginTime() {
        return rsdkLoginTime;
    }
}
