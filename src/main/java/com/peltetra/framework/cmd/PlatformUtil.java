/*
 * Bridges a script layer to a native platform SDK on Android. visitCmd takes a command string and
 * a JSON argument string, parses the arguments and forwards them to the RSDKPlatform singleton.
 * SDK results come back asynchronously through cmdRespon to the single PlatformListener registered
 * in initSDK. All state is static and shared: context, credentials, init status, dialog texts and
 * the last push token. initSDK must run first with an Activity, because cmdRespon drops responses
 * while no listener is set and several methods cast the stored context to Activity. Responses
 * carry a command name and a code: "0" success, "-1" failure, "1" cancel, plus extra negative
 * codes for login age checks.
 */
package com.peltetra.framework.cmd;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.peltetra.framework.controller.BindAccountListener;
import com.peltetra.framework.controller.ExitListener;
import com.peltetra.framework.controller.InitListener;
import com.peltetra.framework.controller.LoginListener;
import com.peltetra.framework.controller.PayListener;
import com.peltetra.framework.controller.PushListener;
import com.peltetra.framework.controller.ShareListener;
import com.peltetra.framework.controller.impl.RSDKPlatform;
import com.peltetra.framework.controller.info.AnalyticsInfo;
import com.peltetra.framework.controller.info.ProductInfo;
import com.peltetra.framework.controller.info.ShareInfo;
import com.peltetra.framework.controller.info.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has only static members, so one configuration serves the whole process; a later initSDK call
 * overwrites the context, listener and credentials seen by every method.
 */
public class PlatformUtil {

    // 平台初始化
    private static Context _appInstance;
    /**
     * Kept only to be handed to RSDKPlatform.init inside initSDK; nothing else in this class reads
     * them.
     */
    private static String _appKey;
    private static String _appSecret;
    private static String _privateKey;

    // js是否调用过init方法
    private static boolean jsCalledInit = false;

    /**
     * Init result as "waiting", "success" or "fail". Together with jsCalledInit it lets
     * platSdkInit answer at once when the SDK has already finished, or leave the answer to the
     * InitListener when it has not.
     */
    private static String _initStatus = "waiting";


    // 保存支付的信息
    private static ProductInfo _payData;
    private static AnalyticsInfo _payAnalyticsInfo;

    // 平台接口
    private static PlatformListener _listenner;

    // 安卓push相关
    private static String _googlePushToken = "";

    /**
     * Shows a two-button quit dialog built from quitText, confirmText and cancelText as they are
     * when the Runnable runs. The dialog is posted with runOnUiThread because views must be
     * created on the main thread. The cast requires _appInstance to be an Activity; a
     * ClassCastException there is caught and only printed, so no dialog appears.
     */
    private static void ShowQuitDialog() {
        try {

            Runnable ui = new Runnable() {
                @Override
                public void run() {
                    int theme;
                    // The Material light alert theme exists from API 21; older devices fall back
                    // to the plain dialog theme.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        theme = android.R.style.Theme_Material_Light_Dialog_Alert;
                    } else {
                        theme = android.R.style.Theme_Dialog;
                    }

                    AlertDialog dialog = new AlertDialog.Builder(_appInstance, theme).setTitle(quitText)
                            .setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // Confirm ends the app outright and sends no response through
                                    // cmdRespon, so the script side gets no notice before the
                                    // process goes away.
                                    android.os.Process
                                            .killProcess(android.os.Process
                                                    .myPid());
                                    System.exit(0);
                                }
                            }).setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                                // Cancel has no action of its own; the dialog closes and the game
                                // keeps running.
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).show();
                }
            };

            Activity activity = (Activity) _appInstance;
            activity.runOnUiThread(ui);

        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * Sends no response itself. The only handlers for switch outcomes in this class are the
     * onAccountSwitch methods of the LoginListener registered by platLogin, and they report under
     * sdkcmd_logout.
     */
    public static void accountSwitch() {
        RSDKPlatform.getInstance().accountSwitch();
    }


    /**
     * 游戏账号绑定接口调用
     */
    public static void bindAccount() {
        // Maps the three bind outcomes to codes "0", "-1" and "1" under sdkcmd_bindaccount.
        // Success and failure forward the SDK message as info; cancel sends an empty info.
        RSDKPlatform.getInstance().bindAccount(new BindAccountListener() {
            @Override
            public void onBindSuccess(String message) {
                print("bindAccount onBindSuccess===[" + message.toString() + "]");
                cmdRespon("sdkcmd_bindaccount", "0", message.toString());
            }

            @Override
            public void onBindFail(String message) {
                print("bindAccount onBindFail===[" + message.toString() + "]");
                cmdRespon("sdkcmd_bindaccount", "-1", message.toString());
            }

            @Override
            public void onBindcancel() {
                print("bindAccount onBindcancel");
                cmdRespon("sdkcmd_bindaccount", "1", "");
            }
        });
    }

    // 处理返回信息
    public static void cmdRespon(String cmd, String code, String info) {
        // Every response to the script side passes through here. With no listener (initSDK not yet
        // called, or called with null) the response is logged as an error and lost, not queued, so
        // a result that arrives before initSDK is never delivered.
        if (_listenner != null) {
            print("cmdRespon cmd=[" + cmd + "], code=[" + code + "], info=[" + info + "]");
            _listenner.callback(cmd, code, info);
        } else {
            printError("PlatformListener not inited");
        }

    }

    /**
     * 复制内容到剪贴板
     *
     * @param param
     * @throws JSONException
     */
    public static void copyToClipboard(String param) throws JSONException {
        // The "msg" key is read before anything is posted, so malformed JSON or a missing key
        // throws JSONException to the caller and the clipboard stays untouched. Example:
        // {"msg":"abc"} puts the plain text abc on the clipboard.
        JSONObject jsonObj = new JSONObject(param);
        final String strText = jsonObj.getString("msg");

        final Context context = _appInstance;

        Runnable ui = new Runnable() {
            @Override
            public void run() {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Copied Text", strText);
                clipboard.setPrimaryClip(clip);
            }
        };

        // The clipboard write is posted to the Activity's UI thread. Unlike the dialog methods
        // there is no try/catch here, so a context that is not an Activity throws
        // ClassCastException to the caller.
        Activity activity = (Activity) _appInstance;
        activity.runOnUiThread(ui);
    }


    /**
     * Sends no response here. In this class, sdkcmd_call_custom_func responses are sent only from
     * the 1009 and 1010 branches of platLogin's onCustomFunctionCallbak.
     */
    public static void customCallFunction(String functionType, String functionName, String functionParams) {
        print("functionType=" + functionType +
                ", functionName=" + functionName +
                ", functionParam=" + functionParams);
        RSDKPlatform.getInstance().callFunction(functionType, functionName, functionParams);
    }

    public static void customCallStringFunction(String functionType, String functionName, String functionParams) {
        print("stringFunctionType=" + functionType +
                ", stringFunctionName=" + functionName +
                ", stringFParam=" + functionParams);
        // Unlike customCallFunction, the SDK hands back a value at once. It is wrapped with the
        // function name and sent as a code "0" response, while visitCmd itself returns an empty
        // string. Example: name getX returning "42" gives info
        // {"functionName":"getX","params":"42"}.
        String s = RSDKPlatform.getInstance().callStringFunction(functionType, functionName, functionParams);
        JSONObject pack = new JSONObject();
        try {
            pack.put("functionName", functionName);
            pack.put("params", s);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cmdRespon("sdkcmd_call_string_custom_func", "0", pack.toString());
    }

    /**
     * 联运定制事件分析
     *
     * @param param
     * @throws JSONException
     */
    public static void customEventAnalytics(String param) throws JSONException {
        // Both keys are required. getString throws JSONException when either one is absent, and
        // then nothing reaches the SDK.
        JSONObject jsonObj = new JSONObject(param);
        print("customEvent jsonObj.toString()===[" + jsonObj.toString() + "]");
        String customEventName = jsonObj.getString("customeEventName");
        String other = jsonObj.getString("other");
        AnalyticsInfo analyticsInfo = new AnalyticsInfo();
        analyticsInfo.setCustomEventName(customEventName);
        analyticsInfo.setOther(other);
        RSDKPlatform.getInstance().customAnalytics(analyticsInfo);
    }

    /**
     * Title and message of the downloadNewPackage dialog. The placeholders stay until
     * setDownLoadNewPackageText replaces them, and each dialog reads the values current when it is
     * built.
     */
    private static String forceUpdateTitle = "title";
    private static String forceUpdateMessage = "message";

    /**
     * downloadNewPackage提示框
     */
    public static void downloadNewPackage(final String param) {
        // Shows a dialog with only a confirm button, which opens param as a URL. Like
        // ShowQuitDialog it needs an Activity context; a failed cast is caught and printed.
        try {
            Runnable ui = new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(_appInstance);
                    alertDialog.setMessage(forceUpdateMessage);
                    alertDialog.setTitle(forceUpdateTitle);
                    // Confirm passes the raw param string straight to openURL, so this command's
                    // info must be a URL, not JSON.
                    alertDialog.setPositiveButton(confirmText, new AlertDialog.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            // 跳转到下载地址
                            PlatformUtil.openURL(param);
                        }
                    });
                    // setCancelable(false) blocks dismissal by the back button or an outside tap,
                    // so confirm is the only way out of the dialog.
                    alertDialog.setCancelable(false);
                    alertDialog.show();

                }
            };

            Activity activity = (Activity) _appInstance;
            activity.runOnUiThread(ui);

        } catch (Exception e) {
            e.printStackTrace();

        }


    }

    /**
     * 退出游戏
     */
    public static void exitGame() {
        try {
            // The SDK picks one of two exits. onSdkExit quits the process at once; onGameExit asks
            // through ShowQuitDialog, where cancel keeps the game alive. Both hide the toolbar
            // first, and neither path sends a response.
            RSDKPlatform.getInstance().exit(new ExitListener() {

                @Override
                public void onSdkExit() {
                    RSDKPlatform.getInstance().hideToolBar();
                    System.exit(0);
                }

                @Override
                public void onGameExit() {
                    RSDKPlatform.getInstance().hideToolBar();
                    PlatformUtil.ShowQuitDialog();
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取渠道应用Id
     *
     * @return
     */
    public static String getBaseAppId() {
        // The ID reaches the caller twice: as the return value that visitCmd passes back, and as a
        // code "0" response through cmdRespon.
        String result = RSDKPlatform.getInstance().getChannelAppId();
        cmdRespon("sdkcmd_get_baseappid", "0", result);
        return result;
    }


    /**
     * 获取发布渠道子Id
     *
     * @return
     */
    public static String getSubAppId() {
        // Same double delivery as getBaseAppId, under sdkcmd_get_subappid.
        String result = RSDKPlatform.getInstance().getSubAppId();
        cmdRespon("sdkcmd_get_subappid", "0", result);
        return result;
    }

    /**
     * 获取安卓versionCode号
     *
     * @return
     */
    private static String getVersionCode() {
        // Starts at "0" so a failed package lookup still yields a value. The response is sent
        // after the try block, so it also goes out on failure, carrying "0".
        String versionCode = "0";
        try {
            PackageManager pack = _appInstance.getPackageManager();
            PackageInfo packInfo = pack.getPackageInfo(_appInstance.getPackageName(), 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                versionCode = packInfo.versionCode + "";
            } else {
                versionCode = packInfo.versionCode + "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        cmdRespon("sdkcmd_get_versioncode", "0", versionCode);

        return versionCode;
    }

    /**
     * 获取安卓versionName大版本号
     *
     * @return
     */
    private static String getBigVersion() {
        // Starts at "-1", but unlike getVersionCode the response is sent inside the try. A failed
        // lookup returns "-1" to visitCmd with no callback at all.
        String versionName = "-1";
        try {
            PackageManager pack = _appInstance.getPackageManager();
            PackageInfo packInfo = pack.getPackageInfo(_appInstance.getPackageName(), 0);
            versionName = packInfo.versionName;
            cmdRespon("sdkcmd_get_versionname", "0", versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return versionName;
    }

    /**
     * 初始化
     *
     * @param context
     * @param appKey
     * @param appSecret
     * @param listener  回调监听
     */
    public static void initSDK(Context context, String appKey, String appSecret, String privateKey, PlatformListener listener) {
        // Stores the context and listener before calling init, so a callback fired from inside
        // init already finds the listener set. The context must be an Activity for the dialog,
        // clipboard and URL methods.
        _appInstance = context;
        _listenner = listener;
        _appKey = appKey;
        _appSecret = appSecret;
        _privateKey = privateKey;

        RSDKPlatform.getInstance().init(_appInstance, _appKey, _appSecret, _privateKey, new InitListener() {
            // 初始化成功
            @Override
            public void onInitSuccess(String msg) {
                // Records the result either way. A response is sent here only if the script
                // already asked through sdkcmd_init; otherwise platSdkInit sends it later from
                // _initStatus. Example: the script asks while status is "waiting", the flag
                // becomes true, and this callback then sends code "0".
                _initStatus = "success";
                if (jsCalledInit == true) {
                    cmdRespon("sdkcmd_init", "0", "");
                }
            }

            // 初始化失败
            @Override
            public void onInitFail(String msg) {
                // Same deferral as the success path, with code "-1".
                _initStatus = "fail";
                if (jsCalledInit == true) {
                    cmdRespon("sdkcmd_init", "-1", "");
                }
            }

        });
    }

    /**
     * 登出
     */
    public static void logout() {
        // Calls the same SDK method as accountSwitch; the only handlers for its outcomes here are
        // in the login listener, which reports them as sdkcmd_logout.
        RSDKPlatform.getInstance().accountSwitch();
    }

    /**
     * 引导事件上报
     *
     * @param param
     * @throws JSONException
     */
    public static void onGuideAnalytics(String param) throws JSONException {
        // All four keys are required; a missing one throws JSONException before the SDK call.
        // Balance is not set through its own setter but wrapped as a small JSON string in other:
        // for example, balance "120" becomes {"balance":"120"}.
        JSONObject jsonObj = new JSONObject(param);
        print("onGuideAnalytics jsonObj.toString()===[" + jsonObj.toString() + "]");
        String gameUserId = jsonObj.getString("gameUserId");
        String serverId = jsonObj.getString("serverId");
        String step = jsonObj.getString("step");
        String balance = jsonObj.getString("balance");
        AnalyticsInfo analyticsInfo = new AnalyticsInfo();
        analyticsInfo.setGameUserID(gameUserId);
        analyticsInfo.setZoneID(serverId);
        analyticsInfo.setStep(step);
        JSONObject other = new JSONObject();
        // The catch covers put's checked JSONException; if it fired, other would be sent as an
        // empty object {}.
        try {
            other.put("balance", balance);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        analyticsInfo.setOther(other.toString());
        RSDKPlatform.getInstance().tutorialStepAnalytics(analyticsInfo);
    }

    /**
     * 引导完成事件上报
     *
     * @param param
     * @throws JSONException
     */
    public static void onGuideFinishAnalytics(String param) throws JSONException {
        // Same input keys and same balance wrapping as onGuideAnalytics; only the SDK method
        // differs, tutorialAnalytics here instead of tutorialStepAnalytics.
        JSONObject jsonObj = new JSONObject(param);
        print("onGuideFinishAnalytics jsonObj.toString()===[" + jsonObj.toString() + "]");
        String gameUserId = jsonObj.getString("gameUserId");
        String serverId = jsonObj.getString("serverId");
        String step = jsonObj.getString("step");
        String balance = jsonObj.getString("balance");
        AnalyticsInfo analyticsInfo = new AnalyticsInfo();
        analyticsInfo.setGameUserID(gameUserId);
        analyticsInfo.setZoneID(serverId);
        analyticsInfo.setStep(step);
        JSONObject other = new JSONObject();
        try {
            other.put("balance", balance);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        analyticsInfo.setOther(other.toString());
        RSDKPlatform.getInstance().tutorialAnalytics(analyticsInfo);
    }

    /**
     * 登录事件上报
     *
     * @param param
     * @throws JSONException
     */
    public static void onLoginAnalytics(String param) throws JSONException {
        // Needs eight keys, all read with getString, which also accepts JSON numbers and converts
        // them: "roleLevel":12 is read as "12". A missing key throws and nothing is sent.
        JSONObject jsonObj = new JSONObject(param);

        print("onLoginAnalytics jsonObj.toString()===[" + jsonObj.toString() + "]");

        String gameUserId = jsonObj.getString("gameUserId");
        String serverId = jsonObj.getString("serverId");
        String registerTime = jsonObj.getString("registerTime");
        String roleVipLevel = jsonObj.getString("roleVipLevel");
        String roleLevel = jsonObj.getString("roleLevel");
        String gameUserName = jsonObj.getString("gameUserName");
        String serverName = jsonObj.getString("serverName");
        String balance = jsonObj.getString("balance");


        AnalyticsInfo analyticsInfo = new AnalyticsInfo();
        analyticsInfo.setGameUserID(gameUserId);  //gameUserId
        analyticsInfo.setGameUserName(gameUserName); //gameUserName
        analyticsInfo.setRoleLevel(roleLevel);     //rolelevel
        analyticsInfo.setRoleVipLevel(roleVipLevel);     //rolevip
        analyticsInfo.setZoneID(serverId);           //serverid
        analyticsInfo.setZoneName(serverName);         //serverName
        analyticsInfo.setRegistTimestamp(registerTime); //注册时间戳
        // registerTime goes to its own setter, while balance is wrapped into other as in the guide
        // events.
        JSONObject other = new JSONObject();
        try {
            other.put("balance", balance);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        analyticsInfo.setOther(other.toString());
        RSDKPlatform.getInstance().loginAnalytics(analyticsInfo);
    }

    /**
     * 在线分析
     *
     * @param param
     * @throws JSONException
     */
    public static void onOnlineTimeAnalytics(String param) throws JSONException {
        // Reads the same purchase keys as onPayAnalytics plus balance, so a caller must send all
        // fourteen keys even for an online-time event.
        JSONObject jsonObj = new JSONObject(param);
        print("onGuideAnalytics jsonObj.toString()===[" + jsonObj.toString() + "]");
        String gameUserId = jsonObj.getString("gameUserId");
        String serverId = jsonObj.getString("serverId");
        String roleVipLevel = jsonObj.getString("roleVipLevel");
        String roleLevel = jsonObj.getString("roleLevel");
        String gameUserName = jsonObj.getString("gameUserName");
        String serverName = jsonObj.getString("serverName");

        String orderID = jsonObj.getString("orderID");
        String price = jsonObj.getString("price");
        String coinNum = jsonObj.getString("coinNum");
        String productCount = jsonObj.getString("productCount");
        String productType = jsonObj.getString("productType");
        String currency = jsonObj.getString("currency");
        String other = jsonObj.getString("other");

        String balance = jsonObj.getString("balance");

        AnalyticsInfo analyticsInfo = new AnalyticsInfo();
        analyticsInfo.setGameUserID(gameUserId);   //gameUserId
        analyticsInfo.setGameUserName(gameUserName); //gameUserName

        analyticsInfo.setRoleLevel(roleLevel);     //rolelevel
        analyticsInfo.setRoleVipLevel(roleVipLevel);     //rolevip

        analyticsInfo.setZoneID(serverId);           //serverid
        analyticsInfo.setZoneName(serverName);         //serverName

        analyticsInfo.setOrderID(orderID);              //订单号
        analyticsInfo.setPrice(price);                  //价格
        analyticsInfo.setCoinNum(coinNum);              //游戏币
        analyticsInfo.setProductCount(productCount);    //购买数量
        analyticsInfo.setProductType(productType);      //购买类型
        analyticsInfo.setCurrency(currency);            //货币
        analyticsInfo.setOther(other);                  //透传


        JSONObject other1 = new JSONObject();
        try {
            other1.put("balance", balance);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        analyticsInfo.setOther(other1.toString());

        RSDKPlatform.getInstance().onlineAnalytics(analyticsInfo);
    }

    /**
     * 支付
     *
     * @param param
     * @throws JSONException
     */
    public static void onPay(String param) throws JSONException {
        // All fourteen keys are required and read before the SDK is called. A missing key throws
        // JSONException out of visitCmd, and no sdkcmd_pay response is sent.
        JSONObject jsonObj = new JSONObject(param);
        print("onPay jsonObj.toString()===[" + jsonObj.toString() + "]");

        String productId = jsonObj.getString("productId");
        String productCount = jsonObj.getString("productCount");
        String price = jsonObj.getString("price");
        String productName = jsonObj.getString("productName");
        String coinNum = jsonObj.getString("coinNum");
        String serverId = jsonObj.getString("serverId");
        String gameUserId = jsonObj.getString("gameUserId");
        String productType = jsonObj.getString("productType");
        String gameUserName = jsonObj.getString("gameUserName");
        String roleLevel = jsonObj.getString("roleLevel");
        String roleVipLevel = jsonObj.getString("roleVipLevel");
        String currency = jsonObj.getString("currency");
        String privateData = jsonObj.getString("privateData");
        String other = jsonObj.getString("other");

        ProductInfo info = new ProductInfo();

        info.setPrice(price);
        info.setProductId(productId);
        info.setProductName(productName);
        info.setCoinNum(coinNum);
        info.setProductCount(productCount);
        info.setProductType(productType);
        info.setZoneId(serverId);
        info.setGameUserId(gameUserId);
        info.setRoleUserName(gameUserName);
        info.setRoleLevel(roleLevel);
        info.setRoleVipLevel(roleVipLevel);
        info.setCurrency(currency);
        info.setPrivateData(privateData);
        info.setOther(other);

        // Keeps the last order in a static field; each call replaces it.
        _payData = info;

        // The SDK message passed to each callback is dropped; the script side gets fixed texts
        // with codes "0", "-1" or "1".
        RSDKPlatform.getInstance().pay(info, new PayListener() {

            @Override
            public void onPaySuccess(String arg0) {
                print("onPay 支付成功回调");
                cmdRespon("sdkcmd_pay", "0", "pay success");
            }

            @Override
            public void onPayFail(String arg0) {
                print("onPay 支付失败回调");

                cmdRespon("sdkcmd_pay", "-1", "pay fail");
            }

            @Override
            public void onPayCancel(String arg0) {
                print("onPay 取消支付回调");

                cmdRespon("sdkcmd_pay", "1", "pay cannel");
            }
        });

    }

    /**
     * 支付事件上报
     *
     * @param param
     * @throws JSONException
     */
    public static void onPayAnalytics(String param) throws JSONException {
        // Requires thirteen keys. serverId fills the zone ID, and other is passed through as
        // given; this event reads no balance key at all.
        JSONObject jsonObj = new JSONObject(param);

        print("payAnalytics jsonObj.toString()===[" + jsonObj.toString() + "]");

        jsonObj = new JSONObject(param);

        String gameUserId = jsonObj.getString("gameUserId");
        String serverId = jsonObj.getString("serverId");
        String roleVipLevel = jsonObj.getString("roleVipLevel");
        String roleLevel = jsonObj.getString("roleLevel");
        String gameUserName = jsonObj.getString("gameUserName");
        String serverName = jsonObj.getString("serverName");

        String orderID = jsonObj.getString("orderID");
        String price = jsonObj.getString("price");
        String coinNum = jsonObj.getString("coinNum");
        String productCount = jsonObj.getString("productCount");
        String productType = jsonObj.getString("productType");
        String currency = jsonObj.getString("currency");
        String other = jsonObj.getString("other");

        AnalyticsInfo analyticsInfo = new AnalyticsInfo();

        analyticsInfo.setGameUserID(gameUserId);   //gameUserId
        analyticsInfo.setGameUserName(gameUserName); //gameUserName

        analyticsInfo.setRoleLevel(roleLevel);     //rolelevel
        analyticsInfo.setRoleVipLevel(roleVipLevel);     //rolevip

        analyticsInfo.setZoneID(serverId);           //serverid
        analyticsInfo.setZoneName(serverName);         //serverName

        analyticsInfo.setOrderID(orderID);              //订单号
        analyticsInfo.setPrice(price);                  //价格
        analyticsInfo.setCoinNum(coinNum);              //游戏币
        analyticsInfo.setProductCount(productCount);    //购买数量
        analyticsInfo.setProductType(productType);      //购买类型
        analyticsInfo.setCurrency(currency);            //货币
        analyticsInfo.setOther(other);                  //透传

        RSDKPlatform.getInstance().payAnalytics(analyticsInfo);
    }

    /**
     * 注册事件上报
     *
     * @param param
     * @throws JSONException
     */
    public static void onRegisterAnalytics(String param) throws JSONException {
        // Reads and maps the same eight keys as onLoginAnalytics, including the balance wrapping,
        // but reports through registAnalytics.
        JSONObject jsonObj = new JSONObject(param);
        print("onRegisterAnalytics jsonObj.toString()===[" + jsonObj.toString() + "]");
        String gameUserId = jsonObj.getString("gameUserId");
        String serverId = jsonObj.getString("serverId");
        String registerTime = jsonObj.getString("registerTime");
        String roleVipLevel = jsonObj.getString("roleVipLevel");
        String roleLevel = jsonObj.getString("roleLevel");
        String gameUserName = jsonObj.getString("gameUserName");
        String serverName = jsonObj.getString("serverName");
        String balance = jsonObj.getString("balance");
        AnalyticsInfo analyticsInfo = new AnalyticsInfo();
        analyticsInfo.setGameUserID(gameUserId);  //gameUserId
        analyticsInfo.setGameUserName(gameUserName); //gameUserName
        analyticsInfo.setRoleLevel(roleLevel);     //rolelevel
        analyticsInfo.setRoleVipLevel(roleVipLevel);     //rolevip
        analyticsInfo.setZoneID(serverId);           //serverid
        analyticsInfo.setZoneName(serverName);         //serverName
        analyticsInfo.setRegistTimestamp(registerTime); //注册时间戳
        JSONObject other = new JSONObject();
        try {
            other.put("balance", balance);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        analyticsInfo.setOther(other.toString());
        RSDKPlatform.getInstance().registAnalytics(analyticsInfo);
    }

    /**
     * 角色升级事件上报
     *
     * @param param
     * @throws JSONException
     */
    public static void onUpLevelAnalytics(String param) throws JSONException {
        // Requires eight keys; seven of them go to the SDK, and other is never set on this event.
        JSONObject jsonObj = new JSONObject(param);
        print("onUpLevelAnalytics jsonObj.toString()===[" + jsonObj.toString() + "]");
        String gameUserId = jsonObj.getString("gameUserId");
        String serverId = jsonObj.getString("serverId");
        String registerTime = jsonObj.getString("registerTime");
        String roleVipLevel = jsonObj.getString("roleVipLevel");
        String roleLevel = jsonObj.getString("roleLevel");
        String gameUserName = jsonObj.getString("gameUserName");
        String serverName = jsonObj.getString("serverName");
        // balance 仍然是必填字段，但不上报
        jsonObj.getString("balance");
        AnalyticsInfo analyticsInfo = new AnalyticsInfo();
        analyticsInfo.setGameUserID(gameUserId);  //gameUserId
        analyticsInfo.setGameUserName(gameUserName); //gameUserName
        analyticsInfo.setRoleLevel(roleLevel);     //rolelevel
        analyticsInfo.setRoleVipLevel(roleVipLevel);     //rolevip
        analyticsInfo.setZoneID(serverId);           //serverid
        analyticsInfo.setZoneName(serverName);         //serverName
        analyticsInfo.setRegistTimestamp(registerTime); //注册时间戳
        RSDKPlatform.getInstance().updateAnalytics(analyticsInfo);
    }


    /**
     * 强制升级，打开url
     *
     * @param url
     */
    public static void openURL(String url) {
        // Opens url with a VIEW intent from the stored Activity. Uri.parse does not validate, so a
        // malformed string still builds an intent. If no app can handle it, startActivity throws
        // ActivityNotFoundException to the caller, which for downloadNewPackage is the dialog
        // click handler.
        Uri uri = Uri.parse(url);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        Activity activity = (Activity) _appInstance;
        activity.startActivity(it);
    }

    /**
     * 登录
     *
     * @throws JSONException
     */
    public static void platLogin() throws JSONException {
        print("platLogin");
        // One listener object carries the login, age-check, account-switch and custom-function
        // callbacks; each maps its outcome to a command name and code for cmdRespon. Login codes:
        // "0" success, "1" cancel, "-1" fail, "-4" not verified, "-5" verified minor, "-6"
        // verified adult.
        RSDKPlatform.getInstance().login("", new LoginListener() {

            @Override
            public void onLoginSuccess(UserInfo userInfo) {                // 登录成功
                String userId = userInfo.getUserId();
                String prefix = userInfo.getPrefix();
                String rsdkSign = userInfo.getRsdkSign();
                String rsdkLoginTime = userInfo.getRsdkLoginTime();
                String customData = userInfo.getCustomData(); // 自定义信息
                try {
                    // Success info is a JSON object with userId, rsdk_sign, rsdk_login_time,
                    // prefix and customData. If building it throws, no login response is sent.
                    JSONObject info = new JSONObject();
                    info.put("userId", userId);
                    info.put("rsdk_sign", rsdkSign);
                    info.put("rsdk_login_time", rsdkLoginTime);
                    info.put("prefix", prefix);
                    info.put("customData", customData); // 自定义信息
                    cmdRespon("sdkcmd_login", "0", info.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoginCancel(String msg) {
                // 登录取消
                cmdRespon("sdkcmd_login", "1", "");

            }

            @Override
            public void onLoginFail(String mgs) {
                // 登录失败
                cmdRespon("sdkcmd_login", "-1", "");

            }

            @Override
            public void onAntiAddictionQueryNoCertification(String msg) {
                // 登录防沉迷查询未认证
                cmdRespon("sdkcmd_login", "-4", "");

            }

            @Override
            public void onAntiAddictionQueryAdult(String msg) {
                // 登录防沉迷查询已认证，成年
                cmdRespon("sdkcmd_login", "-6", "");
            }

            @Override
            public void onAntiAddictionQueryNoAdult(String msg) {
                // 登录防沉迷查询已认证，未成年
                cmdRespon("sdkcmd_login", "-5", "");
            }

            // Account-switch outcomes are reported under sdkcmd_logout, with the usual codes "0",
            // "1" and "-1".
            @Override
            public void onAccountSwitchSuccess(String msg) {
                // 切换账号成功
                cmdRespon("sdkcmd_logout", "0", "");
            }

            @Override
            public void onAccountSwitchCancel(String msg) {
                // 切换账号取消
                cmdRespon("sdkcmd_logout", "1", "");
            }

            @Override
            public void onAccountSwitchFail(String msg) {
                // 切换账号失败
                cmdRespon("sdkcmd_logout", "-1", "");
            }

            @Override
            public void onCustomFunctionCallbak(String id, String msg) {
                // Dispatches on a string ID; IDs other than 1003, 1004, 1006, 1009 and 1010 are
                // only logged. For 1003 and 1004 the SDK message itself becomes the code and info
                // is empty.
                print("onCustomFunctionCallbak " + "[" + "code : " + id + " msg : " + msg.toString() + "]");
                if (id.equals("1003")) {
                    cmdRespon("lookSeverAfterResult", msg.toString(), "");
                } else if (id.equals("1004")) {
                    cmdRespon("bindResult", msg.toString(), "");
                } else if (id.equals("1006")) {
                    try {
                        // The message carries JSON with googlePushToken, and a response goes out
                        // only when the token differs from the last one seen. Example: a first
                        // token "t1" differs from the initial empty string and is sent; a repeat
                        // "t1" is dropped; a later "t2" is sent and stored. A parse failure or
                        // missing key sends nothing and keeps the old token.
                        JSONObject jsonObj = new JSONObject(msg);
                        String pushToken = jsonObj.getString("googlePushToken");
                        if (!_googlePushToken.equals(pushToken)) { //如果google push token改变
                            _googlePushToken = pushToken;
                            cmdRespon("pushTokenResult", "0", jsonObj.toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (id.equals("1009")) {
                    // For 1009 and 1010 the message must be exactly "0", "1" or "-1", and it
                    // becomes the code. Info wraps it with a fixed function name: msg "1" under
                    // 1010 gives code "1" and info {"functionName":"bindAccount","params":"1"}.
                    // Any other message sends nothing.
                    JSONObject backMsg = new JSONObject();
                    try {
                        backMsg.put("functionName", "movgaBindEmail");
                        backMsg.put("params", msg.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (msg.toString().equals("0")) {
                        cmdRespon("sdkcmd_call_custom_func", "0", backMsg.toString());
                    } else if (msg.toString().equals("1")) {
                        cmdRespon("sdkcmd_call_custom_func", "1", backMsg.toString());
                    } else if (msg.toString().equals("-1")) {
                        cmdRespon("sdkcmd_call_custom_func", "-1", backMsg.toString());
                    }
                } else if (id.equals("1010")) {
                    JSONObject backMsg = new JSONObject();
                    try {
                        backMsg.put("functionName", "bindAccount");
                        backMsg.put("params", msg.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (msg.toString().equals("0")) {
                        cmdRespon("sdkcmd_call_custom_func", "0", backMsg.toString());
                    } else if (msg.toString().equals("1")) {
                        cmdRespon("sdkcmd_call_custom_func", "1", backMsg.toString());
                    } else if (msg.toString().equals("-1")) {
                        cmdRespon("sdkcmd_call_custom_func", "-1", backMsg.toString());
                    }
                }
            }
        });
    }

    /**
     * sdk初始化
     */
    public static void platSdkInit() {
        // Answers from the stored result when init has already finished. While status is still
        // "waiting" it only sets the flag, and the InitListener sends the answer later; the flag
        // is never reset.
        if ("success".equals(_initStatus)) {
            cmdRespon("sdkcmd_init", "0", "");
        } else if ("fail".equals(_initStatus)) {
            cmdRespon("sdkcmd_init", "-1", "");
        } else {
            // 初始化尚未结束，等待回调时再通知
            jsCalledInit = true;
        }
    }


    /**
     * 分享
     *
     * @param param
     * @throws JSONException
     */
    public static void share(String param) throws JSONException {
        // title maps to caption and content to description, and all four keys are required.
        // Results use codes "0" and "-1" only, since this listener has no cancel case.
        JSONObject jsonObj = new JSONObject(param);
        print("share jsonObj.toString()===[" + jsonObj.toString() + "]");
        String title = jsonObj.getString("title");
        String imageUrl = jsonObj.getString("imageUrl");
        String link = jsonObj.getString("link");
        String content = jsonObj.getString("content");
        ShareInfo info = new ShareInfo();
        info.setCaption(title);
        info.setDescription(content);
        info.setLink(link);
        info.setPictureUrl(imageUrl);
        RSDKPlatform.getInstance().share(info, new ShareListener() {
            @Override
            public void onShareSuccess(String arg0) {
                print("分享成功");
                cmdRespon("sdkcmd_share", "0", "");
            }

            @Override
            public void onShareFail(String arg0) {
                print("分享失败");
                cmdRespon("sdkcmd_share", "-1", "");
            }
        });
    }

    /**
     * 初始化Push
     */
    public static void startPush() {
        // Unlike most handlers here, the SDK message is forwarded as info on both success and
        // failure.
        RSDKPlatform.getInstance().startPush(new PushListener() {

            @Override
            public void onPushInitSuccess(String msg) {
                cmdRespon("sdkcmd_startpush", "0", msg);
            }

            @Override
            public void onPushInitFail(String msg) {
                cmdRespon("sdkcmd_startpush", "-1", msg);
            }
        });

    }

    /**
     * Default texts for the quit dialog until setQuitText replaces them; ShowQuitDialog reads them
     * when the dialog is built.
     */
    private static String quitText = "quit";
    private static String confirmText = "confirm";
    private static String cancelText = "cancel";

    /**
     * 设置提示框文案
     */
    public static void setQuitText(String param) throws JSONException {
        // All three keys are read before any field is assigned, so a missing key throws and leaves
        // every text unchanged instead of updating only some of them.
        JSONObject jsonObj = new JSONObject(param);
        print("setQuitText jsonObj.toString()===[" + jsonObj.toString() + "]");

        String quitTextTemp = jsonObj.getString("quitText");
        String confirmTextTemp = jsonObj.getString("confirmText");
        String cancelTextTemp = jsonObj.getString("cancelText");

        quitText = quitTextTemp;
        confirmText = confirmTextTemp;
        cancelText = cancelTextTemp;

    }

    /**
     * downloadNewPackage文案配置
     */
    public static void setDownLoadNewPackageText(String param) throws JSONException {
        // A missing titleText key throws before either field changes. New values affect the next
        // downloadNewPackage dialog, not one already showing.
        JSONObject jsonObj = new JSONObject(param);
        print("setDownLoadNewPackageText jsonObj.toString()===[" + jsonObj.toString() + "]");
        forceUpdateTitle = jsonObj.getString("titleText");
        forceUpdateMessage = jsonObj.getString("titleText");
    }

    /**
     * 输出日志
     *
     * @param msg
     */
    public static void print(String msg) {
        // Shared tag, so incoming commands logged by visitCmd and outgoing responses logged by
        // cmdRespon can be filtered together.
        Log.i("PlatformUtil", msg);
    }

    /**
     * 输出错误日志
     *
     * @param msg
     */
    public static void printError(String msg) {
        // Error-level counterpart, used when a response has no listener or a custom-function
        // command lacks funcName.
        Log.e("PlatformUtil", msg);
    }


    /**
     * jsb消息分发
     *
     * @param cmd
     * @param info
     * @return
     * @throws JSONException
     */
    public static String visitCmd(String cmd, String info) throws JSONException {
        // Routes cmd to a handler and returns a string. Only the four getter commands return a
        // value; every other command, including unknown ones, returns "" and reports later through
        // cmdRespon, if at all. A JSONException from a handler propagates to the caller.
        print("visitCmd cmd=[" + cmd + "], info=[" + info + "]");

        switch (cmd) {
            case "sdkcmd_init":
                platSdkInit();
                break;
            case "sdkcmd_login":
                platLogin();
                break;
            case "sdkcmd_accountswitch":
                accountSwitch();
                break;
            case "sdkcmd_logout":
                logout();
                break;
            case "sdkcmd_pay":
                onPay(info);
                break;
            case "sdkcmd_bindaccount":
                bindAccount();
                break;
            case "sdkcmd_login_analytics":
                onLoginAnalytics(info);
                break;
            case "sdkcmd_register_analytics":
                onRegisterAnalytics(info);
                break;
            case "sdkcmd_guid_analytics":
                onGuideAnalytics(info);
                break;
            case "sdkcmd_guidfinish_analytics":
                onGuideFinishAnalytics(info);
                break;
            case "sdkcmd_uplevel_analytics":
                onUpLevelAnalytics(info);
                break;
            case "sdkcmd_pay_analytics":
                onPayAnalytics(info);
                break;
            case "sdkcmd_onlinetime_analytics":
                onOnlineTimeAnalytics(info);
                break;
            case "sdkcmd_customevent_analytics":
                customEventAnalytics(info);
                break;
            case "sdkcmd_share":
                share(info);
                break;
            case "sdkcmd_startpush":
                startPush();
                break;
            case "sdkcmd_set_exittext":
                setQuitText(info);
                break;
            case "sdkcmd_set_downloadnewpackagetext":
                setDownLoadNewPackageText(info);
                break;
            case "sdkcmd_exitgame":
                exitGame();
                break;
            case "sdkcmd_get_baseappid":
                // Getter results return here and skip the final return "", so the value goes
                // straight back to the caller in addition to the callback.
                return getBaseAppId();
            case "sdkcmd_get_subappid":
                return getSubAppId();
            case "sdkcmd_downloadnewpackage":
                downloadNewPackage(info);
                break;
            case "sdkcmd_get_versioncode":
                return getVersionCode();
            case "sdkcmd_get_versionname":
                return getBigVersion();
            case "sdkcmd_call_custom_func":
                // funcName must be present and non-null, since isNull is true both for a missing
                // key and for JSON null. funcParams is optional and becomes "" when absent or
                // null. Example: {"funcName":"f"} calls customCallFunction("user","f",""), while
                // {"funcParams":"x"} logs an error and returns "".
                JSONObject jsonObject = new JSONObject(info);
                if (jsonObject.isNull("funcName")) {
                    printError("custom funcName cannot be empty!!!");
                    return "";
                } else {
                    customCallFunction("user", jsonObject.optString("funcName"), !jsonObject.isNull("funcParams") ? jsonObject.optString("funcParams") : "");
                }
                break;
            case "sdkcmd_call_string_custom_func":
                // Reuses the jsonObject variable from the previous case with the same funcName and
                // funcParams rules; here the result comes back through the string variant's
                // immediate response.
                jsonObject = new JSONObject(info);
                if (jsonObject.isNull("funcName")) {
                    printError("custom funcName cannot be empty!!!");
                    return "";
                } else {
                    customCallStringFunction("user", jsonObject.optString("funcName"), !jsonObject.isNull("funcParams") ? jsonObject.optString("funcParams") : "");
                }
                break;
            // Unknown commands are logged by the print at the top and otherwise ignored.
            default:
                break;
        }
        return "";
    }
}
