/*
 * Holds the callbacks for login, account switching and the anti-addiction query, the last two of
 * which take no listener of their own; login success brings a UserInfo, the rest a message.
 */
package com.peltetra.framework.controller;

import com.peltetra.framework.controller.info.UserInfo;

public interface LoginListener {
    void onLoginSuccess(UserInfo userInfo);
    void onLoginCancel(String msg);
    void onLoginFail(String msg);
    void onAccountSwitchSuccess(String msg);
    void onAccountSwitchCancel(String msg);
    void onAccountSwitchFail(String msg);
    void onAntiAddictionQueryAdult(String msg);
    void onAntiAddictionQueryNoAdult(String msg);
    void onAntiAddictionQueryNoCertification(String msg);
    void onCustomFunctionCallbak(String type, String param);
}
