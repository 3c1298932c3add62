/*
 * Bridges calls from the game's script layer to the RSDKPlatform singleton and reports results
 * back by building JavaScript statements that NativeHelper.executeJS runs. The pay and analytics
 * entry points take JSON strings, parse them with org.json and copy fields into ProductInfo or
 * AnalyticsInfo, returning early with a log line if parsing fails. Login creates one LoginListener
 * lazily and keeps it in a static field for reuse, while pay creates a fresh PayListener per call
 * that captures that call's ProductInfo. Script-side result codes are 0 for success, 1 for cancel
 * and -1 for failure.
 */
package com.pridetra;

import com.pridetra.ext.NativeHelper;
import com.peltetra.framework.controller.ExitListener;
import com.peltetra.framework.controller.LoginListener;
import com.peltetra.framework.controller.PayListener;
import com.peltetra.framework.controller.impl.RSDKPlatform;
import com.peltetra.framework.controller.info.AnalyticsInfo;
import com.peltetra.framework.controller.info.ProductInfo;
import com.peltetra.framework.controller.info.UserInfo;

import java.net.URLEncoder;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class RSDKApi {
    /**
     * Built by initLoginListener and handed to every login call; it also receives the
     * account-switch, age, real-name and custom-function callbacks.
     */
    static private LoginListener _loginListener;

    /*-------------------------- SDK Login --------------------------*/
    static private void initLoginListener()
    {
        // The null check keeps repeated login calls on the same listener object instead of
        // building a new one each time.
        if (_loginListener == null)
        {
            _loginListener = new LoginListener() {
                @Override
                public void onAccountSwitchCancel(String msg) {
                    System.out.println("Switch Account Cancel: " + msg);
                }
                @Override
                public void onAccountSwitchFail(String msg) {
                    System.out.println("Switch Account Fail: " + msg);
                }
                @Override
                public void onAccountSwitchSuccess(String msg) {
                    // JSONObject.quote escapes the message and wraps it in double quotes, so
                    // quotes or backslashes in msg still form a valid JS string literal.
                    NativeHelper.executeJS("RJ.platformManager.onSwitchAccount(" + JSONObject.quote(msg) + ");");
                }
                @Override
                public void onAntiAddictionQueryAdult(String msg) {
                    // 返回成人
                    NativeHelper.executeJS("RJ.platformManager.setIsAdult(true);");
                }
                @Override
                public void onAntiAddictionQueryNoAdult(String msg) {
                    // 返回未成年
                    NativeHelper.executeJS("RJ.platformManager.setIsAdult(false);");
                }
                @Override
                public void onAntiAddictionQueryNoCertification(String msg) {
                    // 返回没有实名制
                    NativeHelper.executeJS("RJ.platformManager.setIsRealName(false);");
                }
                @Override
                public void onCustomFunctionCallbak(String type, String param) {
                    // Dispatches on the type code string; codes other than the four below fall
                    // through and send nothing to script.
                    if (type.equals("1010"))
                    {
                        // 国际服充值流程
                        if (param != null)
                        {
                            try
                            {
                                // URLEncoder.encode leaves only letters, digits, '.', '-', '*' and
                                // '_' unescaped and turns spaces into '+', so the value cannot end
                                // the single-quoted JS literal; any exception is swallowed and
                                // nothing is sent.
                                NativeHelper.executeJS("RJ.platformManager.onGetPriceInternational('" +
                                        URLEncoder.encode(param) + "');");
                            }
                            catch (Exception e)
                            {
                            }
                        }
                    }
                    else if (type.equals("1011"))
                    {
                        // Only the exact value "1" sends a call; any other value does nothing.
                        if (param.equals("1"))
                        {
                            NativeHelper.executeJS("RJ.platformManager.setIsGuest(0);");
                        }
                    }
                    else if (type.equals("1012"))
                    {
                        // As above, only "1" reports a login with an empty user id; other values
                        // are ignored.
                        if (param.equals("1"))
                        {
                            NativeHelper.executeJS("RJ.platformManager.onLogin(0,'');");
                        }
                    }
                    else if (type.equals("1003"))
                    {
                        // Any param other than "1" reports false.
                        if (param.equals("1"))
                        {
                            NativeHelper.executeJS("RJ.platformManager.onCheckHeyueServer(true);");
                        }
                        else
                        {
                            NativeHelper.executeJS("RJ.platformManager.onCheckHeyueServer(false);");
                        }
                    }
                }
                @Override
                public void onLoginCancel(String msg)
                {
                    // Cancel is reported as code 1 with no further arguments.
                    NativeHelper.executeJS("RJ.platformManager.onLogin(1);");
                }
                @Override
                public void onLoginFail(String msg)
                {
                    NativeHelper.executeJS("RJ.platformManager.onLogin(-1);");
                }
                @Override
                public void onLoginSuccess(UserInfo info)
                {
                    // The login call gets the quoted user id as its second argument and this
                    // object, serialized as a JS object literal, as its third, e.g.
                    // onLogin(0,"u1",{"rsdk_sign":...,"rsdk_login_time":...,"pid_prefix":...}).
                    JSONObject dataObject = new JSONObject();
                    try
                    {
                        dataObject.put("rsdk_sign", info.getRsdkSign());
                        dataObject.put("rsdk_login_time", info.getRsdkLoginTime());
                        dataObject.put("pid_prefix", info.getPrefix());
                        // 返回用户名和ext参数
                        NativeHelper.executeJS("RJ.platformManager.onLogin(0," + JSONObject.quote(info.getUserId()) + "," + dataObject.toString() + ");");
                    }
                    catch(JSONException e)
                    {
                        // 失败
                        NativeHelper.executeJS("RJ.platformManager.onLogin(-1);");
                    }
                }
            };
        }
    }
    /**
     * Ensures the shared listener exists before the platform can call back into it.
     */
    static public void login(String data) {
        initLoginListener();
        RSDKPlatform.getInstance().login(data, _loginListener);
    }

    /*-------------------------- SDK Pay --------------------------*/
    static public void pay(String data) {
        JSONObject jsonObj = null;
        try
        {
            // An unparseable payload is logged and the method returns without calling the
            // platform, so script gets no onPay callback for it.
            jsonObj = new JSONObject(data);
        }
        catch (JSONException e)
        {
            System.out.println("Pay data error: " + data);
            return;
        }

        final ProductInfo productInfo = new ProductInfo();
        // optString yields an empty string for a missing key, so absent fields reach ProductInfo
        // as "" rather than null; note gameServerId feeds the zone id and gameUserName the role
        // name.
        productInfo.setPrice(jsonObj.optString("price"));
        productInfo.setProductId(jsonObj.optString("productId")); // 商品编号
        productInfo.setProductName(jsonObj.optString("productName")); // 商品名称
        productInfo.setCoinNum(jsonObj.optString("coinNum")); // 游戏币数量
        // The purchase count is always one, whatever the payload contains.
        productInfo.setProductCount("1"); // 购买数量
        productInfo.setZoneId(jsonObj.optString("gameServerId")); // 游戏区ID
        productInfo.setGameUserId(jsonObj.optString("gameUserId")); // 游戏角色ID
        productInfo.setRoleUserName(jsonObj.optString("gameUserName")); // 游戏角色名称
        productInfo.setRoleLevel(jsonObj.optString("roleLevel")); // 游戏角色等级
        // productInfo is final so this listener can read back the same values that were sent to
        // pay when reporting success analytics.
        RSDKPlatform.getInstance().pay(productInfo, new PayListener() {
            @Override
            public void onPayCancel(String data) {
                System.out.println("Pay Cancel: " + data);
                // 取消
                NativeHelper.executeJS("RJ.platformManager.onPay(1);");
            }
            @Override
            public void onPayFail(String data) {
                System.out.println("Pay Faile: " + data);
                // 失败
                NativeHelper.executeJS("RJ.platformManager.onPay(-1);");
            }
            @Override
            public void onPaySuccess(String data) {
                System.out.println("Pay Success: " + data);
                AnalyticsInfo info = new AnalyticsInfo();
                info.setGameUserID(productInfo.getGameUserId());
                info.setGameUserName(productInfo.getRoleUserName());
                info.setRoleLevel(productInfo.getRoleLevel());
                info.setZoneID(productInfo.getZoneId());
                // The order id is the current time in milliseconds since the epoch, written as a
                // decimal string.
                info.setOrderID(String.valueOf(new Date().getTime())); // 订单编号
                info.setPrice(productInfo.getPrice());
                info.setCoinNum(productInfo.getCoinNum());
                info.setProductCount(productInfo.getProductCount());
                // Payment analytics are reported before script is told the payment succeeded.
                RSDKPlatform.getInstance().payAnalytics(info);
                // 成功
                NativeHelper.executeJS("RJ.platformManager.onPay(0);");
            }
        });
    }

    /*-------------------------- SDK Logout --------------------------*/
    static public void logout() {
        // Logout is mapped to an account switch; no listener is passed here.
        RSDKPlatform.getInstance().accountSwitch();
    }

    /*-------------------------- SDK 数据统计 --------------------------*/
    static private void setAnalyticsBasicData(AnalyticsInfo info, JSONObject jsonObj)
    {
        // Maps uid, nickname, lv, serverID and regtime onto the analytics fields; missing keys
        // become empty strings through optString.
        info.setGameUserID(jsonObj.optString("uid"));
        info.setGameUserName(jsonObj.optString("nickname"));
        info.setRoleLevel(jsonObj.optString("lv"));
        info.setZoneID(jsonObj.optString("serverID"));
        info.setRegistTimestamp(jsonObj.optString("regtime"));
    }
    /**
     * Each analytics entry point follows the same steps: parse, fill the shared fields, then call
     * one platform reporting method; on a parse error it prints without a trailing newline and
     * returns.
     */
    static public void analyticsLogin(String data) {
        JSONObject jsonObj = null;
        try
        {
            jsonObj = new JSONObject(data);
        }
        catch (JSONException e)
        {
            System.out.print("analyticsLogin Json error: " + data);
            return;
        }

        AnalyticsInfo info = new AnalyticsInfo();
        setAnalyticsBasicData(info, jsonObj);
        RSDKPlatform.getInstance().loginAnalytics(info);
    }
    static public void analyticsCreate(String data) {
        JSONObject jsonObj = null;
        try
        {
            jsonObj = new JSONObject(data);
        }
        catch (JSONException e)
        {
            System.out.print("analyticsCreate Json error: " + data);
            return;
        }

        AnalyticsInfo info = new AnalyticsInfo();
        setAnalyticsBasicData(info, jsonObj);
        RSDKPlatform.getInstance().registAnalytics(info);
    }
    static public void analyticsUpgrade(String data) {
        JSONObject jsonObj = null;
        try
        {
            jsonObj = new JSONObject(data);
        }
        catch (JSONException e)
        {
            System.out.print("analyticsUpgrade Json error: " + data);
            return;
        }

        AnalyticsInfo info = new AnalyticsInfo();
        setAnalyticsBasicData(info, jsonObj);
        RSDKPlatform.getInstance().updateAnalytics(info);
    }
    static public void analyticsNewGuide(String data) {
        JSONObject jsonObj = null;
        try
        {
            jsonObj = new JSONObject(data);
        }
        catch (JSONException e)
        {
            System.out.print("analyticsNewGuide Json error: " + data);
            return;
        }

        AnalyticsInfo info = new AnalyticsInfo();
        setAnalyticsBasicData(info, jsonObj);
        // Tutorial reports add the step value on top of the shared fields.
        info.setStep(jsonObj.optString("step"));
        RSDKPlatform.getInstance().tutorialStepAnalytics(info);
    }
    static public void analyticsCustom(String data) {
        JSONObject jsonObj = null;
        JSONObject customObj = null;
        JSONObject paramObj = null;
        try
        {
            jsonObj = new JSONObject(data);
            // A missing customData or parametersDic throws JSONException, handled below.
            customObj = jsonObj.getJSONObject("customData");
            // Both nested objects are required; only these lookups use getJSONObject, the other
            // fields use optString.
            paramObj = customObj.getJSONObject("parametersDic");
        }
        catch (JSONException e)
        {
            System.out.print("analyticsCustom Json error: " + data);
            return;
        }

        AnalyticsInfo info = new AnalyticsInfo();
        setAnalyticsBasicData(info, jsonObj);
        // A missing functionName gives an empty event name rather than an error.
        info.setCustomEventName(customObj.optString("functionName"));
        // The whole parametersDic object is passed as its serialized JSON text.
        info.setOther(paramObj.toString());
        RSDKPlatform.getInstance().customAnalytics(info);
    }

    /*-------------------------- 账号中心 --------------------------*/
    static public void openUserCenter() {
        // Goes through the generic callFunction with the "user" group and a fixed non-empty
        // argument.
        RSDKPlatform.getInstance().callFunction("user", "openUserCenter", "anythingButEmpty");
    }

    /*-------------------------- 国际服模式 --------------------------*/
    static public void checkServer(String data) {
        // The payload is passed through unparsed.
        RSDKPlatform.getInstance().callFunction("user", "checkServerState", data);
    }
    static public void contactGM() {
        RSDKPlatform.getInstance().callFunction("user", "serviceCenter", "anythingButEmpty");
    }
    static public void exitGame()
    {
        // onSdkExit does nothing here; only onGameExit shows the exit view.
        RSDKPlatform.getInstance().exit(new ExitListener() {
            @Override
            public void onSdkExit() {
                // SDK 的退出页面的回调
            }
            @Override
            public void onGameExit() {
                RSDKPlatform.getInstance().showExitView();
            }
        });
    }
    static public void registNewUser() {
        RSDKPlatform.getInstance().callFunction("user", "register", "");
    }
    static public void bindAccount() {
        RSDKPlatform.getInstance().callFunction("user", "bindAccount", "");
    }
    static public void getBindStatus() {
        // The returned string is spliced into the JS call unquoted, so it must already be a valid
        // JS expression such as a number.
        String ret = RSDKPlatform.getInstance().callStringFunction("user", "getHeyueTouristStaus", "");
        NativeHelper.executeJS("RJ.platformManager.setIsGuest(" + ret + ");");
    }
}
