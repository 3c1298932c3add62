/*
 * Acts as a single entry point that the game calls for init, login, payment, sharing, social,
 * push, analytics and activity lifecycle events, and passes each call on to the plugins behind
 * RSDKUser, RSDKIAP, RSDKShare, RSDKSocial, RSDKPush and RSDKAnalytics. Public init checks the
 * keys, may wait for a permission check, and then starts the plugin system. The InitListener hears
 * of success only after the plugin load has ended and a plugin has reported init success. Plugin
 * results come back through the listeners set in setListener, which turn numeric codes into calls
 * on the game's stored listeners and report each one to DotAnalyticsUtil. Many calls need a
 * finished init, and later calls reuse plugin ids and user ids saved during login, pay and share.
 */
package com.peltetra.framework.controller.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.cyroza.utils.PTLog;
import com.peltetra.Util.DebugLog;
import com.peltetra.Util.DebugLogUtil;
import com.peltetra.Util.JsonUtil;
import com.peltetra.Util.PTNetworkUtil;
import com.peltetra.Util.PermissionsChecker;
import com.peltetra.Util.RSDKChecker;
import com.peltetra.Util.dotanalytics.DotAnalyticsUtil;
import com.peltetra.framework.LoadPluginCallback;
import com.peltetra.framework.PluginWrapper;
import com.peltetra.framework.UserWrapper;
import com.peltetra.framework.controller.BindAccountListener;
import com.peltetra.framework.controller.ControlTime;
import com.peltetra.framework.controller.ExitListener;
import com.peltetra.framework.controller.GetFriendsInfoListener;
import com.peltetra.framework.controller.GetMyInfoListener;
import com.peltetra.framework.controller.InitListener;
import com.peltetra.framework.controller.InviteListener;
import com.peltetra.framework.controller.LoginListener;
import com.peltetra.framework.controller.PayListener;
import com.peltetra.framework.controller.PushListener;
import com.peltetra.framework.controller.RSDKPlatformInterface;
import com.peltetra.framework.controller.RSDKStatus;
import com.peltetra.framework.controller.ShareListener;
import com.peltetra.framework.controller.info.AnalyticsInfo;
import com.peltetra.framework.controller.info.CustomerServiceInfo;
import com.peltetra.framework.controller.info.GameUserInfo;
import com.peltetra.framework.controller.info.ProductInfo;
import com.peltetra.framework.controller.info.ShareInfo;
import com.peltetra.framework.controller.info.UserInfo;
import com.peltetra.framework.java.RSDK;
import com.peltetra.framework.java.RSDKAnalytics;
import com.peltetra.framework.java.RSDKCustomFunctionListener;
import com.peltetra.framework.java.RSDKIAP;
import com.peltetra.framework.java.RSDKListener;
import com.peltetra.framework.java.RSDKParam;
import com.peltetra.framework.java.RSDKPush;
import com.peltetra.framework.java.RSDKShare;
import com.peltetra.framework.java.RSDKSocial;
import com.peltetra.framework.java.RSDKUser;
import com.pridetra.ext.NativeHelper;
import com.pridetra.obb.ResourcesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements RSDKPlatformInterface as a process-wide singleton: the constructor is private, and
 * callers reach the one instance through getInstance, so every field below is shared state across
 * all game calls.
 */
public class RSDKPlatform extends RSDKPlatformInterface {
    private static final String TA_APP_ID    = "YOUR_TA_APP_ID";
    private static final String TA_SERVER_URL= "https://sdk.tga.thinkinggame.cn";
    /**
     * 当前登录使用的第三方渠道
     */
    private String mCurrentLoginPluginId;

    /**
     * Plugin id used for "share" custom calls. share and rgShare record it only when exactly one
     * share plugin exists, and setCurrentSharePluginId can set it directly.
     */
    private String mCurrentSharePluginId;

    /**
     * Set only inside multipleLoginToRsdk, to the last user plugin that reports
     * isCustomerServicePlugin support. showCustomerService does nothing until this holds a value,
     * so customer service needs a login that went through the multi-plugin path.
     */
    private String mCurrentCustomerServicePluginId;
    /**
     * 所有启用的Analytics类型插件的 pluginId
     */
    private ArrayList<String> mAnalyticsPluginIdList;
    /**
     * Recorded by pay only when exactly one IAP plugin exists. When several exist it keeps its
     * previous value, and "iap" custom calls keep using it.
     */
    private String mCurrentpayPluginId;
    /**
     * 所有启用的Social类型插件的 pluginId
     */
    private ArrayList<String> mSocialPluginIdList;

    /**
     * Stored by login and read by the user callback for login, logout, account switch,
     * anti-addiction and custom codes. accountSwitch and antiAddictionQuery return early while it
     * is null.
     */
    private LoginListener mLoginListener;

    /**
     * Stored by pay after the throttle and init checks pass. The IAP callback sends success,
     * cancel and fail to it.
     */
    private PayListener mPayListener;

    /**
     * Set by public init and used by the permission callback, the network dialog, setInitsuccess
     * and the loadEnd callback to report init success or failure.
     */
    private InitListener mInitlistener;
    /**
     * 分享回调
     */
    private ShareListener mSharelistener;

    /**
     * Set by getFriendsInfo after the init check. The social callback sends it results for code 26
     * only and skips it while it is null.
     */
    private GetFriendsInfoListener mGetFriendsInfolistener;

    /**
     * Set by invite. The social callback sends it a result for code 24 only and skips it while it
     * is null.
     */
    private InviteListener mInvitelistener;

    /**
     * Set by getMyInfo. The social callback sends it results for code 29 only and skips it while
     * it is null.
     */
    private GetMyInfoListener mGetMyInfolistener;

    /**
     * Set by bindAccount after the init check. The user callback sends it results for codes 22, 32
     * and 34.
     */
    private BindAccountListener mBindAccountListener;

    /**
     * Set by exit. The user callback's code 12 branch and the confirm button of showExitView both
     * call onSdkExit on it.
     */
    private ExitListener mExitListener;
    /**
     * Set by startPush. The push callback sends it the token result (code 1) and skips it while it
     * is null.
     */
    private PushListener mPushListener;
    /**
     * Throttle shared by login and pay. When getCurrentState returns true, the call is rejected as
     * too frequent before any plugin is reached.
     */
    private ControlTime mControlTime;
    /**
     * The Activity passed to public init (or to setmContext). Dialogs, manifest meta-data lookup
     * and the login guard all use it, and showExitView casts it back to Activity.
     */
    private Context mContext;
    /**
     * Set to true by the plugin-load callback and cleared by onDestory. setInitsuccess reports
     * success only if this is already true, so a plugin's init success that arrives before loading
     * ends is reported later by loadEnd.
     */
    private boolean mLoadPluginEnd = false;

    /**
     * Set to true by setInitsuccess on the first plugin init success, and set to false by
     * onDestory or a failed network check. initNotCalled returns its inverse, which gates most
     * feature calls.
     */
    private boolean mInitSuccessed = false;
    /**
     * Raw platform user id taken from "pid" in the login-success JSON. It is sent as "Pid" with
     * payments, used as platformUserID in setGameUserInfo, and it is the input for md5Pid. It
     * stays "" until a login succeeds.
     */
    private String mPid = "";
    /**
     * Platform user id with its prefix, built as pid_prefix + pid. For example, "ab_" and "123"
     * give "ab_123". Analytics events send it as platform_user_id.
     */
    private String mPrefixPid = "";
    /**
     * The three keys are copied here by public init only after initKeyIsEmpty accepts them. The
     * private init passes them to the plugin system and to DebugLogUtil.
     */
    private String mAppKey = "";
    private String mAppSecret = "";
    private String mPrivateKey = "";

    /**
     * Callback used when the manifest turns on the permission check. A grant runs the private
     * init, unless init has already succeeded, so a repeated grant does not start the plugin
     * system again. A denial reports onInitFail.
     */
    private PermissionsChecker.PermissionsCheckerCallback mPermissionsChecker = new PermissionsChecker.PermissionsCheckerCallback() {
        @Override
        public void onFailed() {
            mInitlistener.onInitFail("初始化失败  授权失败");
        }

        @Override
        public void onSuccessed() {
            if (!mInitSuccessed){
                Log.d("RSDKPlatform", "onSuccessed--");
                init();
            }
        }
    };

    /**
     * Static, so it keeps its value across init calls. permissionChecker sets it only when the
     * manifest meta-data bundle exists, and Bundle.getBoolean gives false for a missing
     * PERMISSIONS_CHECKER key.
     */
    private static boolean isOpenPermissionChecker;
     /**
     * rgShare 使用的分享回调
     */
    private ShareListener rgSharelistener;

    /**
     * Reached only through SingletonHolder. It takes the shared ControlTime instance used to
     * throttle login and pay.
     */
    private RSDKPlatform() {
        mControlTime = ControlTime.getInstance();
    }

    /**
     * The holder class is loaded and its instance built on the first call, and class
     * initialization runs once, so every caller gets the same object.
     */
    public static RSDKPlatform getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 启动Analytics进行application度量
     */
    private void bootAnalytics() {
        // Runs from the plugin-load callback right after initPluginIdList, because the loop needs
        // mAnalyticsPluginIdList to be filled. Each analytics plugin gets an "activated_app" event
        // with an empty map.
        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("bootAnalytics", "");
        for (String pluginId : mAnalyticsPluginIdList) {
            RSDKAnalytics.getInstance().logEvent(pluginId, "activated_app", new HashMap<String, String>());
        }
    }

    /**
     * Builds the shared payload for the login, registration and update analytics events. Empty
     * level and vip level become "0", a null sub app id becomes "", and empty "other" becomes "".
     * platform_user_id is mPrefixPid, so it is "" before any login succeeds.
     */
    private HashMap<String, String> formatUserAnalticsDataToMap(AnalyticsInfo analyticsInfo) {
        HashMap<String, String> hashMap = new HashMap<>();

        hashMap.put("game_user_id", analyticsInfo.getGameUserID());
        hashMap.put("game_user_name", analyticsInfo.getGameUserName());
        hashMap.put("platform_user_id", mPrefixPid);
        hashMap.put("timestamp", analyticsInfo.getRegistTimestamp());

        String level = analyticsInfo.getRoleLevel();
        // Empty or null roleLevel gives "0" here, unlike payAnalytics, which defaults level to
        // "1".
        hashMap.put("level", TextUtils.isEmpty(level) ? "0" : level);

        String vipleve = analyticsInfo.getRoleVipLevel();
        hashMap.put("vip_level", TextUtils.isEmpty(vipleve) ? "0" : vipleve);

        hashMap.put("server_id", analyticsInfo.getZoneID());
        hashMap.put("server_name", analyticsInfo.getZoneName());

        String subAppId= analyticsInfo.getSubAppId() != null ? analyticsInfo.getSubAppId() : "";
        hashMap.put("sub_app_id", subAppId);

        String other = analyticsInfo.getOther();
        hashMap.put("other", TextUtils.isEmpty(other) ? "" : other);

        return hashMap;

    }

    /**
     * 查询唯一登录插件的 pluginId
     * 用于 onlyUserPlugin 查询 exit 等，未登录时的平台生命周期
     */
    private String getOnlyUserPluginId() {
        // Returns a plugin id only when the type-0 list (the one login uses for user plugins) has
        // exactly one entry and that entry does not report isCustomerServicePlugin support. For
        // example, [A] with A a customer-service plugin gives null, and so does [A, B]. Callers
        // use null to mean there is no login plugin to fall back to.
        ArrayList<String> pluginIdList = PluginWrapper.getPluginIdList(0);
        if (pluginIdList.size() == 1) {
            String pluginId = pluginIdList.get(0);
            if (!RSDKUser.getInstance().isFunctionSupported(pluginId, "isCustomerServicePlugin")) {
                return pluginId;
            }
        }
        return null;
    }
    /**
     * 渠道初始化
     */
    private void init() {
        // The network check comes first. When it fails, a dialog appears and nothing else in init
        // runs: no plugin load, listeners or debug log.
        if (isNetworkOff()) {
            return;
        }
        initDotAnalytics();

        // The load callback must be set before initPluginSystem starts, because the loader calls
        // it. It fills the plugin id lists, boots analytics, and then on the main thread replays
        // any deferred start or resume before reporting success.
        PluginWrapper.loadPluginCallback = new LoadPluginCallback() {
            @Override
            public void loadEnd() {
                mLoadPluginEnd = true;
                initPluginIdList();
                bootAnalytics();

                PluginWrapper.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // onStart sets isNeedCallStart while init is unfinished. Here the deferred
                        // start is replayed by calling onRestart, and then the flag is cleared.
                        if (RSDKStatus.isNeedCallStart) {
                            onRestart();
                            RSDKStatus.isNeedCallStart = false;
                        }

                        if (RSDKStatus.isNeedCallResume) {
                            onResume();
                            RSDKStatus.isNeedCallResume = false;
                        }
                        // Together with the mLoadPluginEnd check in setInitsuccess, this holds
                        // back success until both the load has ended and a plugin has reported
                        // init success, whichever of the two comes last.
                        if (mInitSuccessed) {
                            mInitlistener.onInitSuccess("init success");
                        }
                    }
                });

            }
        };
        // Listeners are set before the plugin system starts, so init-success codes sent by plugins
        // while loading are not missed.
        setListener();
        RSDK.getInstance().initPluginSystem(mContext, mAppKey, mAppSecret, mPrivateKey,"");
        DebugLogUtil.init(mContext, mAppKey, mAppSecret, mPrivateKey);
        DebugLogUtil.logToServer(new DebugLog("init", "", ""));
    }

    /**
     * 初始化DotAnalytics
     */
    private void initDotAnalytics() {
        DotAnalyticsUtil.getInstance().init(mContext);
        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("init", "");
    }

  /**
     * 渠道初始化时的参数校验
     *
     * @param appKey
     * @param appSecret
     */
    private boolean initKeyIsEmpty(String appKey, String appSecret, String privateKey) {
        // Checks the keys in order appKey, appSecret, privateKey and stops at the first null or
        // empty one. It shows that one error and returns true, which means invalid. InitListener
        // is not told.
        if (TextUtils.isEmpty(appKey)) {
            RSDKChecker.showErrorMessage("初始化失败，参数错误：appKey不能为null或空字符串");
            return true;
        } else if (TextUtils.isEmpty(appSecret)) {
            RSDKChecker.showErrorMessage("初始化失败，参数错误：appSecret不能为null或空字符串");
            return true;
        } else if (TextUtils.isEmpty(privateKey)) {
            RSDKChecker.showErrorMessage("初始化失败，参数错误：privateKey不能为null或空字符串");
            return true;
        }
        return false;
    }

  /**
     * 渠道调用判断
     * @return
     */
    private boolean initNotCalled() {
        // Every call starts PermissionsChecker.checker as a side effect, so every guarded method
        // also runs the permission check, whatever the result. The return value only reflects
        // whether some plugin has reported init success.
        PermissionsChecker.getInstance().checker();
        return !mInitSuccessed;
    }

   /**
     * 映射能力与对应接口
     */
    private void initPluginIdList() {
        // Type 4 gives the analytics plugins and type 3 the social plugins. Both lists stay null
        // until the plugin-load callback runs this.
        mAnalyticsPluginIdList = PluginWrapper.getPluginIdList(4);
        mSocialPluginIdList = PluginWrapper.getPluginIdList(3);
    }


    /**
     * 检测当前网络是否可用
     * @return
     */
    private boolean isNetworkOff() {
        // When there is no connection, init is marked unsuccessful and a prompt is shown.
        // onInitFail("network fail") is called only when the confirm button is pressed. Dismissing
        // the cancelable dialog any other way does not report the failure.
        if (!networkReachable(mContext)) {
            mInitSuccessed = false;
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle(ResourcesUtil.getStringId(mContext, "RSDK_TEXT_PROMPT"))
                    .setMessage(ResourcesUtil.getStringId(mContext, "RSDK_TEXT_NETWORK_UNREACHABLE"))
                    .setCancelable(true)
                    .setPositiveButton(ResourcesUtil.getStringId(mContext, "RSDK_TEXT_SURE"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            mInitlistener.onInitFail("network fail");
                        }
                    });
            AlertDialog dialog = builder.create();
            dialog.show();
            return true;
        }

        return false;

    }

    /**
     * 查询用户登录插件并进行登录操作
     *
     * @param customData
     */
    private void loginToRsdk(String customData) {
        // customData is stored before the plugin is chosen, so the login plugin can read it
        // through UserWrapper.
        UserWrapper.setCustomData(customData);
        ArrayList<String> loginPluginIdList = PluginWrapper.getPluginIdList(0);
        // One user plugin is used directly and recorded as the current login plugin. Several go to
        // multipleLoginToRsdk. An empty list only logs, so the LoginListener gets no callback.
        if (loginPluginIdList.size() == 1) {
            mCurrentLoginPluginId = loginPluginIdList.get(0);
            RSDKUser.getInstance().login(mCurrentLoginPluginId);
        } else if (loginPluginIdList.size() > 1) {
            PTLog.tag("TIPS").e("loginPluginIdList size = " + loginPluginIdList.size());
            for (int i = 0; i < loginPluginIdList.size(); i++) {
                PTLog.tag("TIPS").e("loginPluginIdList " + i + ":" + loginPluginIdList.get(i));
            }
            multipleLoginToRsdk(loginPluginIdList);
        } else {
            PTLog.tag("TIPS").e("No UserPlugin Found");
        }
    }

  /**
     * 多渠道登录
     * @param loginPluginIdList
     */
    private void multipleLoginToRsdk(ArrayList<String> loginPluginIdList) {
        // Sorts the user plugins into customer-service plugins and others. If several
        // customer-service plugins appear, the last one seen becomes
        // mCurrentCustomerServicePluginId.
        ArrayList<String> nonCsPluginIdList = new ArrayList<>();
        for (String pluginId : loginPluginIdList) {
            //如果是客服插件
            if (RSDKUser.getInstance().isFunctionSupported(pluginId, "isCustomerServicePlugin")) {
                mCurrentCustomerServicePluginId = pluginId;
            } else {
                //如果是非客服插件
                nonCsPluginIdList.add(pluginId);
            }
        }
        //如果非客服插件有且仅有一个
        if (nonCsPluginIdList.size() == 1) {
            // Only when exactly one non-customer-service plugin remains does it become the current
            // login plugin. With none or with several, mCurrentLoginPluginId stays as it was.
            mCurrentLoginPluginId = nonCsPluginIdList.get(0);
            RSDKUser.getInstance().login(mCurrentLoginPluginId);
        } else {
            // Otherwise the login names no plugin.
            RSDKUser.getInstance().login("", "");
        }
    }

    /**
     * 判断网络是否畅通
     * @param context 当前环境上下文
     * @return 返回 true 表示网络畅通否则不然~
     */
    private boolean networkReachable(Context context) {
        // Starts at false, so a null active network or any exception in the lookup counts as
        // unreachable.
        boolean bisConnFlag = false;
        try{
            ConnectivityManager conManager = (ConnectivityManager) context
                    .getSystemService(Activity.CONNECTIVITY_SERVICE);
            NetworkInfo network = conManager.getActiveNetworkInfo();
            if (network != null) {
                bisConnFlag = network.isConnected();
            }
        }catch (Exception e){
            PTLog.tag("TIPS").e(e.getMessage());
            e.printStackTrace();
        }
        return bisConnFlag;
    }


    private boolean permissionChecker() {
        //是否开启rsdk权限检查逻辑
        try {
            // Reads the PERMISSIONS_CHECKER flag from the application's manifest meta-data. A
            // missing package only prints the stack trace and leaves the static flag at its
            // previous value.
            ApplicationInfo ai = mContext.getPackageManager().
                    getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            if (ai != null && ai.metaData != null) {
                isOpenPermissionChecker  = ai.metaData.getBoolean("PERMISSIONS_CHECKER");
            }
        } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
        }

        Log.d("RSDKPlatform", "isOpenPermissionChecker:" + isOpenPermissionChecker);
        // When the check is on, init is left to mPermissionsChecker's onSuccessed, and true tells
        // public init to return without starting plugins itself.
        if (isOpenPermissionChecker) {
           PermissionsChecker.getInstance().setOnClickListener(mContext, mPermissionsChecker);
            return true;
        }
        return false;
    }
    /**
     * Only the first plugin init success from the user, IAP, share or social callback takes
     * effect. Later ones find mInitSuccessed already true and do nothing. The report waits for
     * mLoadPluginEnd, or loadEnd sends it.
     */
    private void setInitsuccess(final String msg) {
        if (!mInitSuccessed) {
            mInitSuccessed = true;
            PluginWrapper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (mLoadPluginEnd) {
                        mInitlistener.onInitSuccess(msg);
                    }
                }
            });
        }

    }
    /**
     * 平台所有回调
     * 用户，购买，支付，社交，分享，推送
     */
    private void setListener() {
        /**
         * 用户callback
         */
        RSDKUser.getInstance().setListener(new RSDKListener() {
            @Override
            public void onCallBack(int code, String msg) {
                PTLog.tag("USER-CALLBACK").d("[UserPlugin code:" + code + ",msg:" + msg + "]");
                // msg is changed from null to "" before the switch, so every branch passes a
                // non-null string. A null login payload then fails JSON parsing and goes to the
                // DATA FORM ERROR path.
                if (msg == null) {
                    msg = "";
                }
                switch (code) {
                    case 0:
                        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("USER_ACTION_RET_INIT_SUCCESS", msg);
                        // Code 0 from the user plugin counts as platform init success. It goes
                        // through setInitsuccess, so it is reported only once, and only after
                        // plugin loading has ended.
                        setInitsuccess("UserPlugin InitSuccess");

                        break;
                    case 1:
                        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("USER_ACTION_RET_INIT_FAIL", msg);
                        mInitlistener.onInitFail("UserPlugin InitFail");
                        break;
                    case 2:
                        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("USER_ACTION_RET_LOGIN_SUCCESS", msg);
                        PTLog.tag("USER-CALLBACK").d("登陆成功回调");
                        JSONObject data;
                        String pid;
                        String prefixPid;
                        String userType;
                        String third_userid;
                        String custom_data;
                        String rsdk_sign;
                        String rsdk_time;
                        try {
                            // optString gives "" for missing keys, so only text that is not JSON
                            // at all fails here. A payload without pid_prefix gives mPrefixPid
                            // equal to the raw pid.
                            data = new JSONObject(msg);
                            prefixPid = data.optString("pid_prefix");
                            pid = data.optString("pid");
                            // mPid keeps the unprefixed id before pid is reassigned to the
                            // prefixed form that UserInfo and analytics use.
                            mPid = pid;
                            pid = prefixPid + pid;
                            mPrefixPid = pid;
                            userType = data.optString("user_type");
                            third_userid = data.optString("third_userid");
                            custom_data = data.optString("custom_data");
                            rsdk_sign = data.optString("rsdk_sign");
                            rsdk_time = data.optString("rsdk_login_time");

                        } catch (Exception e) {
                            PTLog.tag("TIPS").e(msg);
                            mLoginListener.onLoginFail("DATA FORM ERROR");
                            e.printStackTrace();
                            return;
                        }
                        String fbuid = null;
                        // Only user_type "2" gets an extra user id, and only if a current login
                        // plugin is set and supports getFacebookUserID. In every other case fbuid
                        // stays null in UserInfo.
                        if ("2".equals(userType)) {
                            if (!TextUtils.isEmpty(mCurrentLoginPluginId) && RSDKUser.getInstance().isFunctionSupported(mCurrentLoginPluginId, "getFacebookUserID")) {
                                fbuid = RSDKUser.getInstance().callStringFunction(mCurrentLoginPluginId, "getFacebookUserID");
                            }
                        }
                        // md5Pid is computed from mPid, the unprefixed id, not from the prefixed
                        // pid passed as the first UserInfo argument.
                        String md5Pid = NativeHelper.md5(mPid);
                        /**
                         * 登录成功   初始化 UserInfo
                         */
                        UserInfo userInfo = new UserInfo(pid, userType, fbuid, prefixPid, mPid, third_userid, custom_data, md5Pid, rsdk_sign, rsdk_time);
                        mLoginListener.onLoginSuccess(userInfo);

                        break;
                    case 5:
                        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("USER_ACTION_RET_LOGIN_FAIL", msg);
                        mLoginListener.onLoginFail(msg);
                        break;
                    case 6:
                        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("USER_ACTION_RET_LOGIN_CANCEL", msg);
                        mLoginListener.onLoginCancel(msg);
                        break;
                    case 7:
                        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("USER_ACTION_RET_LOGOUT_SUCCESS", msg);
                        // Logout success is reported to the game as an account switch success, the
                        // same as code 15, and logout failure (code 8) as an account switch
                        // failure.
                        mLoginListener.onAccountSwitchSuccess(msg);
                        break;
                    case 8:
                        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("USER_ACTION_RET_LOGOUT_FAIL", msg);
                        mLoginListener.onAccountSwitchFail(msg);
                        break;
                    case 12:
                        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("USER_ACTION_RET_EXIT_PAGE", msg);
                        // onSdkExit runs first so the game can react, and then the process ends
                        // with System.exit(0). Any code placed after this never runs.
                        mExitListener.onSdkExit();
                        System.exit(0);
                        break;
                    case 22:
                        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("USER_ACTION_TYPE_BIND_ACCOUNT", msg);
                        mBindAccountListener.onBindSuccess(msg);
                        break;
                    case 32:
                        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("USER_ACTION_RET_BIND_ACCOUNT_FAIL", msg);
                        mBindAccountListener.onBindFail(msg);
                        break;
                    case 34:
                        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("USER_ACTION_RET_BIND_ACCOUNT_CANCEL", msg);
                        mBindAccountListener.onBindcancel();
                        break;
                    case 15:
                        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("USER_ACTION_RET_ACCOUNTSWITCH_SUCCESS", msg);
                        mLoginListener.onAccountSwitchSuccess(msg);
                        break;
                    case 16:
                        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("USER_ACTION_RET_ACCOUNTSWITCH_FAIL", msg);
                        mLoginListener.onAccountSwitchFail(msg);
                        break;
                    case 36:
                        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("USER_ACTION_RET_ANTI_ADDICTIONQUERY_ADULT", msg);
                        mLoginListener.onAntiAddictionQueryAdult(msg);
                        break;
                    case 37:
                        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("USER_ACTION_RET_ANTI_ADDICTIONQUERY_NO_ADULT", msg);
                        mLoginListener.onAntiAddictionQueryNoAdult(msg);
                        break;
                    case 35:
                        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("USER_ACTION_RET_ANTI_ADDICTIONQUERY_NO_CERTIFICATION", msg);
                        mLoginListener.onAntiAddictionQueryNoCertification(msg);
                        break;
                    default:
                        //回调接口 适用于个别渠道的特殊方法
                        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("USER_ACTION_RET_DEFAULT" + code, msg);
                        // Codes not listed above reach the game as custom function results, with
                        // the numeric code passed as a string, for example "40".
                        mLoginListener.onCustomFunctionCallbak(code + "", msg);

                }

            }
        });
        /**
         * 购买回调
         */
        RSDKIAP.getInstance().setListener(new RSDKListener() {

            @Override
            public void onCallBack(int code, String msg) {
                PTLog.tag("IAP-CALLBACK").d("[IAPPlugin code:" + code + ",msg:" + msg + "]");
                // Pay state is reset for every IAP code, init codes included, before the branch
                // runs.
                RSDKIAP.getInstance().resetPayState();
                switch (code) {
                    case 0:
                        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("IAP_PAYRESULT_SUCCESS", msg);
                        mPayListener.onPaySuccess("pay success");
                        break;
                    case 2:
                        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("IAP_PAYRESULT_CANCEL", msg);
                        mPayListener.onPayCancel("pay cancel");
                        break;
                    case 5:
                        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("IAP_PAYRESULT_INIT_SUCCESS", msg);
                        // Code 5 from the IAP plugin counts as init success, not a pay result, and
                        // goes through the same first-success guard as the other plugins.
                        setInitsuccess("IAPPlugin InitSuccess");
                        break;
                    case 6:
                        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("IAP_PAYRESULT_INIT_FAIL", msg);
                        mInitlistener.onInitFail("IAPPlugin InitFail");
                        break;
                    default:
                        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("IAP_PAYRESULT_DEFAULT code:" + code, msg);
                        // Any code not listed, for example 1 or 3, is reported to the game as a
                        // pay failure with the text "pay cancel".
                        mPayListener.onPayFail("pay cancel");
                }
            }

        });
        /**
         * 推送回调
         */
        RSDKPush.getInstance().setListener(new RSDKListener() {
            @Override
            public void onCallBack(int code, String msg) {
                PTLog.tag("PUSH-CALLBACK").d(msg);
                switch (code) {
                    case 0:
                        // A received push message (code 0) is only reported to analytics. The
                        // game's PushListener is not called.
                        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("PUSH_ACTION_RET_RECEIVEMESSAGE", msg);
                        break;
                    case 1:
                        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("PUSH_ACTION_RET_RECEIVETOKEN", msg);
                        if (mPushListener != null) {
                            mPushListener.onPushInitSuccess(msg);
                        }
                        break;
                    default:
                        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("PUSH_ACTION_RET_DEFAULT code：" + code, msg);
                }
            }
        });
        /**
         * 分享回调
         */
        RSDKShare.getInstance().setListener(new RSDKListener() {

            @Override
            public void onCallBack(int code, String msg) {
                PTLog.tag("SHARE-CALLBACK").d("code:" + code + ",message:" + msg);
                switch (code) {
                    // For share, code 23 means success and code 1 means failure, while code 0 is
                    // init success. These numbers differ from the user and IAP mappings.
                    case 23:
                        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("SHARE_ACTION_RET_SHARE_SUCCESS", msg);
                        if (mSharelistener != null) {
                            mSharelistener.onShareSuccess(msg);
                        }
                        break;
                    case 1:
                        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("SHARE_ACTION_RET_SHARE_FAIL", msg);
                        if (mSharelistener != null) {
                            mSharelistener.onShareFail(msg);
                        }
                        break;
                    case 0:
                        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("SHARE_ACTION_RET_INIT_SUCCESS", msg);
                        setInitsuccess("Share InitSuccess");
                        break;
                    default:
                        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("SHARE_ACTION_RET_DEFAULT code：" + code, msg);
                }
            }
        });
        /**
         * 社交回调
         */
        RSDKSocial.getInstance().setListener(new RSDKListener() {

            @Override
            public void onCallBack(int code, String msg) {
                PTLog.tag("SOCIAL-CALLBACK").d("[Socialplugin code:" + code + ",message:" + msg + "]");
                if (msg == null) {
                    msg = "";
                }
                switch (code) {
                    case 24:
                        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("SOCIAL_ACTION_TYPE_INVITE_FRIEND", msg);
                        if (mInvitelistener != null) {
                            mInvitelistener.onInviteSuccess(msg);
                        }
                        break;
                    case 30:
                        // Code 30 is only reported to analytics. No game listener receives it.
                        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("SOCIAL_ACTION_TYPE_GETSOCIL_BACKTOGAME_USERID", msg);

                        break;
                    case 26:
                        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("SOCIAL_ACTION_TYPE_FB_GET_FRIEND", msg);
                        if (mGetFriendsInfolistener != null) {
                            mGetFriendsInfolistener.onGetFriendsInfoSuccess(msg);
                        }
                        break;
                    case 29:
                        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("SOCIAL_ACTION_TYPE_FB_GET_MYINFO", msg);
                        if (mGetMyInfolistener != null) {
                            mGetMyInfolistener.onGetMyInfoSuccess(msg);
                        }
                        break;
                    case 0:
                        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("SOCIAL_ACTION_RET_INIT_SUCCESS", msg);
                        setInitsuccess("Social InitSuccess");
                        break;
                    default:
                        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("SOCIAL_ACTION_TYPE_DEFAULT code：" + code, msg);
                }
            }
        });

    }

    @Override
    public void accountSwitch() {
        // The logging runs before any check, so it is sent even when the call is rejected.
        DebugLogUtil.logToServer(new DebugLog("accountSwitch", "", ""));
        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("accountSwitch", "");
        PTLog.tag("PROCEDURE").d("accountSwitch() invoked");
        // This check runs before the init check, so with no prior login call the method returns
        // silently and no listener is told.
        if (mLoginListener == null) {
            PTLog.tag("TIPS").e("you have not call login yet");
            return;
        }
        if (initNotCalled()) {
            PTLog.tag("TIPS").e("please call init first!");
            mLoginListener.onAccountSwitchFail("please call init first!");
            return;
        }

        // With no recorded login plugin, it falls back to the only non-customer-service user
        // plugin. Without one, the switch is reported as failed.
        if (TextUtils.isEmpty(mCurrentLoginPluginId)) {
            String onlyUserPluginId = getOnlyUserPluginId();
            if (onlyUserPluginId != null) {
                mCurrentLoginPluginId = onlyUserPluginId;
            } else {
                mLoginListener.onAccountSwitchFail("you have not login yet!");
                PTLog.tag("TIPS").e("plugin unsupport");
                return;
            }
        }
        // The plugin's accountSwitch is preferred and logout is the fallback. Their results come
        // back through the user callback as codes 15/16 or 7/8. A plugin with neither is reported
        // as switched at once.
        if (RSDKUser.getInstance().isFunctionSupported(mCurrentLoginPluginId, "accountSwitch")) {
            RSDKUser.getInstance().callFunction(mCurrentLoginPluginId, "accountSwitch");
        } else if (RSDKUser.getInstance().isFunctionSupported(mCurrentLoginPluginId, "logout")) {
            RSDKUser.getInstance().callFunction(mCurrentLoginPluginId, "logout");
        } else {
            mLoginListener.onAccountSwitchSuccess("Account Switch Success");
        }
    }

    @Override
    public void antiAddictionQuery() {
        PTLog.tag("PROCEDURE").d("antiAddictionQuery() invoked");
        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("antiAddictionQuery", "");
        // Results come back through the user callback as codes 35, 36 and 37. A missing listener,
        // unfinished init, no login plugin or an unsupported function all make this return with no
        // callback.
        if (mLoginListener == null) {
            PTLog.tag("TIPS").e("you have not login yet");
            return;
        }
        if (initNotCalled()) {
            PTLog.tag("TIPS").e("please call init first!");
            return;
        }
        if (TextUtils.isEmpty(mCurrentLoginPluginId)) {
            return;
        }
        if (RSDKUser.getInstance().isFunctionSupported(mCurrentLoginPluginId, "antiAddictionQuery")) {
            RSDKUser.getInstance().callFunction(mCurrentLoginPluginId, "antiAddictionQuery");
        }

    }


    @Override
    public void bindAccount(@NotNull final BindAccountListener bindAccountListener) {
        PTLog.tag("PROCEDURE").d("bindAccount() invoked");
        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("bindAccount", "");
        if (initNotCalled()) {
            PTLog.tag("TIPS").e("please call init first!");
            bindAccountListener.onBindFail("please call init first!");
            return;
        }
        // The listener is stored only after the init check passes. The plugin's bind results later
        // arrive through user callback codes 22, 32 and 34.
        mBindAccountListener = bindAccountListener;
        if (TextUtils.isEmpty(mCurrentLoginPluginId)) {
            bindAccountListener.onBindFail("you have not login yet");
            return;
        }
        if (RSDKUser.getInstance().isFunctionSupported(mCurrentLoginPluginId, "bindAccount")) {
            // The plugin call is posted to the main thread with an empty JSON object "{}" as its
            // parameter.
            PluginWrapper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject data = new JSONObject();
                    RSDKParam rsdkParam = new RSDKParam(data.toString());
                    RSDKUser.getInstance().callFunction(mCurrentLoginPluginId, "bindAccount", rsdkParam);
                }
            });
        } else {
            bindAccountListener.onBindFail("plugin unsupport bindaccount");
        }

    }

  /**
     * 通用行为自定义回调接口，无返回值。
     * 当需要调用渠道未合并到 SDK 的接口时，可使用自定义回调接口调用
     *
     * @param type     行为类型。取值范围："user"（包括登入，登出等用户系统相关接口），
     *                 "iap"（购买相关接口），"social"（分享,好友信息接口），
     *                 "share"（游戏内容社交化接口）
     * @param funcName 接口名称（视具体渠道而定）
     * @param params   关联数据(json 格式字符串)
     */
    public void callFunction(String type, String funcName, String params) {

        // params that are null or empty count as "no parameters" and use the plain overload.
        // Otherwise the string is first parsed as a JSON map, and if that fails it is sent as a
        // raw string.
        RSDKParam rsdkParam = null;
        boolean hasPara = (params == null || params.isEmpty()) ? false : true;
        if (hasPara) {
            DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("callFunction_params_" + type + "_" + funcName, params);
            try {
                rsdkParam = new RSDKParam(JsonUtil.jsonStringToMap(params));
                PTLog.tag("TIPS").e("调用无返回值自定义方法，传入参数格式为 json 串");
            } catch (JSONException e) {
                PTLog.tag("TIPS").e("调用无返回值自定义方法，传入参数格式非 json 串");
                rsdkParam = new RSDKParam(params);
            }
        } else {
            DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("callFunction_" + type + "_" + funcName, params);
        }

        // "user" and "social" use the current login plugin, "iap" the current pay plugin, and
        // "share" the current share plugin. Any other type value sends only the analytics event
        // and calls nothing.
        if ("user".equals(type)) {
            if (hasPara) {
                RSDKUser.getInstance().callFunction(mCurrentLoginPluginId, funcName, rsdkParam);
            } else {
                RSDKUser.getInstance().callFunction(mCurrentLoginPluginId, funcName);
            }
        } else if ("iap".equals(type)) {
            if (hasPara) {
                RSDKIAP.getInstance().callFunction(mCurrentpayPluginId, funcName, rsdkParam);
            } else {
                RSDKIAP.getInstance().callFunction(mCurrentpayPluginId, funcName);
            }
        } else if ("social".equals(type)) {
            if (hasPara) {
                RSDKSocial.getInstance().callFunction(mCurrentLoginPluginId, funcName, rsdkParam);
            } else {
                RSDKSocial.getInstance().callFunction(mCurrentLoginPluginId, funcName);
            }
        } else if ("share".equals(type)) {
            if (hasPara) {
                RSDKShare.getInstance().callFunction(mCurrentSharePluginId, funcName, rsdkParam);
            } else {
                RSDKShare.getInstance().callFunction(mCurrentSharePluginId, funcName);
            }
        }
    }

  /**
     * 通用行为自定义回调接口，有返回值。
     * 当需要调用渠道未合并到 SDK 的接口时，可使用自定义回调接口调用
     *
     * @param type     行为类型。取值范围："user"（包括登入，登出等用户系统相关接口），
     *                 "iap"（购买相关接口），"social"（分享,好友信息接口），
     *                 "share"（游戏内容社交化接口）
     * @param funcName 接口名称（视具体渠道而定）
     * @param params   关联数据(json 格式字符串)
     */
    public String callStringFunction(String type, String funcName, String params) {

        RSDKParam rsdkParam = null;
        // Parameters are prepared the same way as in callFunction: none when the string is empty,
        // a JSON map when it parses, the raw string when it does not.
        boolean hasPara = (params == null || params.isEmpty()) ? false : true;
        if (hasPara) {
            DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("callStringFunction_params_" + type + "_" + funcName, params);
            try {
                rsdkParam = new RSDKParam(JsonUtil.jsonStringToMap(params));
                PTLog.tag("TIPS").e("调用有返回值自定义方法，传入参数格式为 json 串");
            } catch (JSONException e) {
                PTLog.tag("TIPS").e("调用自返回值定义方法，传入参数格式非 json 串");
                rsdkParam = new RSDKParam(params);
            }
        } else {
            DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("callStringFunction_" + type + "_" + funcName, params);
        }

        // An unknown type leaves result at "", so callers get an empty string rather than null for
        // a type that is not routed.
        String result = "";
        if ("user".equals(type)) {
            if (hasPara) {
                result = RSDKUser.getInstance().callStringFunction(mCurrentLoginPluginId, funcName, rsdkParam);
            } else {
                result = RSDKUser.getInstance().callStringFunction(mCurrentLoginPluginId, funcName);
            }
        } else if ("iap".equals(type)) {
            if (hasPara) {
                result = RSDKIAP.getInstance().callStringFunction(mCurrentpayPluginId, funcName, rsdkParam);
            } else {
                result = RSDKIAP.getInstance().callStringFunction(mCurrentpayPluginId, funcName);
            }
        } else if ("social".equals(type)) {
            if (hasPara) {
                result = RSDKSocial.getInstance().callStringFunction(mCurrentLoginPluginId, funcName, rsdkParam);
            } else {
                result = RSDKSocial.getInstance().callStringFunction(mCurrentLoginPluginId, funcName);
            }
        } else if ("share".equals(type)) {
            if (hasPara) {
                result = RSDKShare.getInstance().callStringFunction(mCurrentSharePluginId, funcName, rsdkParam);
            } else {
                result = RSDKShare.getInstance().callStringFunction(mCurrentSharePluginId, funcName);
            }
        }
        return result;
    }

  /**
     * 通用行为自定义回调接口，有返回值。
     * 当需要调用渠道未合并到 SDK 的接口时，可使用自定义回调接口调用。
     * 适用于回调函数返回值类型为异步的情况，待返回值完成时会执行 listener 中的 onCallBack 方法。
     * 用 code 来区分不同的接口。
     * <p>
     *
     * @param type     行为类型。取值范围："user"（包括登入，登出等用户系统相关接口），
     *                 "iap"（购买相关接口），"social"（分享,好友信息接口），
     *                 "share"（游戏内容社交化接口）
     * @param funcName 接口名称（视具体渠道而定）
     * @param params   关联数据(json 格式字符串)
     * @param listener 异步自定义回调
     */
    public void callStringFunction(String type, String funcName, String params, RSDKCustomFunctionListener listener) {

        // Parameters are prepared the same way as in the other custom calls, but parse failures
        // are not logged here. The result reaches the caller only through listener, so nothing is
        // returned.
        RSDKParam rsdkParam = null;
        boolean hasPara = (params == null || params.isEmpty()) ? false : true;
        if (hasPara) {
            DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("callStringFunction_listener_params_" + type + "_" + funcName, params);

            try {
                rsdkParam = new RSDKParam(JsonUtil.jsonStringToMap(params));
            } catch (JSONException e) {
                rsdkParam = new RSDKParam(params);
            }
        } else {
            DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("callStringFunction_listener_" + type + "_" + funcName, params);
        }
        if ("user".equals(type)) {
            if (hasPara) {
                RSDKUser.getInstance().callStringFunction(mCurrentLoginPluginId, funcName, listener, rsdkParam);
            } else {
                RSDKUser.getInstance().callStringFunction(mCurrentLoginPluginId, funcName, listener);
            }
        } else if ("iap".equals(type)) {
            if (hasPara) {
                RSDKIAP.getInstance().callStringFunction(mCurrentpayPluginId, funcName, listener, rsdkParam);
            } else {
                RSDKIAP.getInstance().callStringFunction(mCurrentpayPluginId, funcName, listener);
            }
        } else if ("social".equals(type)) {
            if (hasPara) {
                RSDKSocial.getInstance().callStringFunction(mCurrentLoginPluginId, funcName, listener, rsdkParam);

            } else {
                RSDKSocial.getInstance().callStringFunction(mCurrentLoginPluginId, funcName, listener);
            }

        } else if ("share".equals(type)) {
            if (hasPara) {
                RSDKShare.getInstance().callStringFunction(mCurrentSharePluginId, funcName, listener, rsdkParam);
            } else {
                RSDKShare.getInstance().callStringFunction(mCurrentSharePluginId, funcName, listener);
            }
        }
    }

  /**
     * 关闭推送
     */
    @Override
    public void closePush() {
        // The init check is silent for push calls: they log and return, and there is no listener
        // to tell.
        if (initNotCalled()) {
            PTLog.tag("TIPS").e("please call init first!");
            return;
        }
        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("closePush", "");
        RSDKPush.getInstance().closePush();
    }

  /**
     * 自定义事件统计
     *
     * @param info
     */
    @Override
    public void customAnalytics(@NotNull AnalyticsInfo info) {
        // Sends the custom event name and "other" to every analytics plugin. There is no init
        // check, and the loop uses mAnalyticsPluginIdList, which the plugin-load callback fills.
        PTLog.tag("PROCEDURE").d("customAnalytics() invoked");
        PTLog.tag("PARAM-CUSTOMANALYTICS").json(new com.google.gson.Gson().toJson(info));
        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("customAnalytics", new com.google.gson.Gson().toJson(info));
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("custom_event_name", info.getCustomEventName());
        String other = info.getOther();
        hashMap.put("other", TextUtils.isEmpty(other) ? "" : other);

        for (String pluginId : mAnalyticsPluginIdList) {
            RSDKAnalytics.getInstance().logEvent(pluginId, "custom", hashMap);
        }
    }

    @Override
    public void delAlias(String alias) {
        if (initNotCalled()) {
            PTLog.tag("TIPS").e("please call init first!");
            return;
        }
        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("delAlias", "");
        RSDKPush.getInstance().delAlias(alias);
    }

    @Override
    public void delTags(ArrayList<String> tags) {
        if (initNotCalled()) {
            PTLog.tag("TIPS").e("please call init first!");
            return;
        }
        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("delTags", "");
        RSDKPush.getInstance().delTags(tags);
    }
    @Override
    public void exit(final ExitListener exitListener) {
        // The logging and analytics run before the init check. When init has not succeeded, the
        // method returns without calling the ExitListener.
        DebugLogUtil.logToServer(new DebugLog("exit", "", ""));
        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("exit", "");
        if (initNotCalled()) {
            PTLog.tag("TIPS").e("please call init first!");
            return;
        }
        mExitListener = exitListener;

        // With no login plugin, it uses the only non-customer-service user plugin. If there is
        // none, the game is told to run its own exit right away.
        if (TextUtils.isEmpty(mCurrentLoginPluginId)) {
            String onlyUserPluginId = getOnlyUserPluginId();
            if (onlyUserPluginId != null) {
                mCurrentLoginPluginId = onlyUserPluginId;
            } else {
                mExitListener.onGameExit();
                return;
            }
        }
        // A plugin with its own exit gets the call on the main thread, and its result comes back
        // as user callback code 12, which ends the process. Otherwise the game handles the exit
        // itself.
        if (RSDKUser.getInstance().isFunctionSupported(mCurrentLoginPluginId, "exit")) {
            PluginWrapper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    RSDKUser.getInstance().callFunction(mCurrentLoginPluginId, "exit");
                }
            });
        } else {
            exitListener.onGameExit();
        }

    }

    /**
     * Passes the event straight to DotAnalyticsUtil, with no init check and no plugin involved.
     */
    public void gameEventDotAnalytics(String gameEventName, String gameEventValue) {
        DotAnalyticsUtil.getInstance().sendGameEventDotAnalyticsToServer(gameEventName, gameEventValue);
    }

    @Override
    public String getChannelAppId() {
        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("getChannelAppId", "");
        // Returns the value held by RSDK without any init check.
        return RSDK.getChannelAppId();
    }

    /**
     * 获取当前帐号的货币信息
     *
     * @param activity
     * @return 包含货币信息的 JSON String
     */
    @NotNull
    @Override
    public String getCurrencyInfo(@NotNull Activity activity) {
        PTLog.tag("PROCEDURE").d("getCurrencyInfo() invoked");
        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("getCurrencyInfo", "");
        String userInfo = "";
        if (initNotCalled()) {
            PTLog.tag("TIPS").e("please call init first!");
            return userInfo;
        }

        if (TextUtils.isEmpty(mCurrentLoginPluginId)) {
            PTLog.tag("TIPS").e("plugin unsupport");
            return userInfo;
        }
        // The currency data comes from the login plugin's "customAction" string function. It
        // returns "" when init is unfinished, no login plugin is set, or the function is
        // unsupported.
        if (RSDKUser.getInstance().isFunctionSupported(mCurrentLoginPluginId, "customAction")) {
            userInfo = RSDKUser.getInstance().callStringFunction(mCurrentLoginPluginId, "customAction");
        }
        return userInfo;
    }

  /**
     * 获取好友详细信息
     *
     * @param getFriendsInfoListener
     */
    @Override
    public void getFriendsInfo(@NotNull GetFriendsInfoListener getFriendsInfoListener) {
        DebugLogUtil.logToServer(new DebugLog("getFriendsInfo", "", ""));
        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("getFriendsInfo", "");
        PTLog.tag("PROCEDURE").d("getFriendsInfo invoked");
        if (initNotCalled()) {
            PTLog.tag("TIPS").e("please call init first!");
            getFriendsInfoListener.onGetFriendsInfoFail("please call init first!");
            return;
        }
        // The listener is stored before the request is sent, so the social callback (code 26) can
        // reach it. The requested fields are picture, name and installed.
        mGetFriendsInfolistener = getFriendsInfoListener;
        final JSONObject data = new JSONObject();
        try {
            data.put("fields", "picture,name,installed");
            data.put("defaultIcon", "icon");
            RSDKParam rsdkParam = new RSDKParam(data.toString());
            // With exactly one social plugin, the call goes out without a plugin id. Otherwise the
            // current login plugin's id picks the social plugin.
            if (mSocialPluginIdList.size() == 1) {
                RSDKSocial.getInstance().callFunction("getFriendsInfo", rsdkParam);
            } else {
                RSDKSocial.getInstance().callFunction(mCurrentLoginPluginId, "getFriendsInfo", rsdkParam);
            }
        } catch (Exception e) {
            getFriendsInfoListener.onGetFriendsInfoFail("message:" + e.getMessage());
            e.printStackTrace();
        }
    }

  /**
     * 获取自己的信息
     *
     * @param getMyInfoListener
     */
    @Override
    public void getMyInfo(@NotNull GetMyInfoListener getMyInfoListener) {
        DebugLogUtil.logToServer(new DebugLog("getMyInfo", "", ""));
        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("getMyInfo", "");
        PTLog.tag("PROCEDURE").d("getMyInfo invoked");
        if (initNotCalled()) {
            PTLog.tag("TIPS").e("please call init first!");
            getMyInfoListener.onGetMyInfoFail("please call init first!");
            return;
        }
        // Stored so that the social callback code 29 can report the result. The request asks for
        // id, picture and name.
        mGetMyInfolistener = getMyInfoListener;

        final JSONObject data = new JSONObject();
        try {
            data.put("fields", "id,picture,name");
            data.put("defaultIcon", "icon");
            RSDKParam rsdkParam = new RSDKParam(data.toString());
            if (mSocialPluginIdList.size() == 1) {
                RSDKSocial.getInstance().callFunction("getMyInfo", rsdkParam);
            } else {
                RSDKSocial.getInstance().callFunction(mCurrentLoginPluginId, "getMyInfo", rsdkParam);
            }

        } catch (Exception e) {
            getMyInfoListener.onGetMyInfoFail("message:" + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public String getSubAppId() {
        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("getSubAppId", "");
        // Returns the value held by RSDK without any init check.
        return RSDK.getSubAppId();
    }

    @Override
    public void hideToolBar() {
        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("hideToolBar", "");
        // No init check runs here. The login plugin is asked whether it supports hideToolBar
        // before the call is made.
        if (RSDKUser.getInstance().isFunctionSupported(mCurrentLoginPluginId, "hideToolBar")) {
            RSDKUser.getInstance().callFunction(mCurrentLoginPluginId, "hideToolBar");
        }
    }

    @Override
    public void init(@NotNull Context context, @NotNull String appKey, @NotNull String appSecret, @NotNull String privateKey, @NotNull InitListener initListener) {
        // When init has already succeeded and a listener exists, success is reported again and
        // nothing restarts. Without a stored listener it falls through and runs the whole sequence
        // again.
        if (!initNotCalled()) {
            PTLog.tag("PROCEDURE").d("init success already!");
            if (mInitlistener != null) {
                mInitlistener.onInitSuccess("init success");
                return;
            }
        }
        PTLog.init("RSDK");
        PTLog.cleanTraceId();
        PTLog.createTraceId("INIT");
        PTLog.tag("PROCEDURE").d("init() invoked");

        // Requires an Activity because showExitView later casts mContext to Activity and dialogs
        // are built on it. Any other Context throws at once.
        if (!(context instanceof Activity)) {
            throw new RuntimeException("context cannot be cast to Activity");
        }

        /** 校验渠道初始化时输入参数的合法性  */
        if (initKeyIsEmpty(appKey, appSecret, privateKey)) {
            return;
        }

        mAppKey = appKey;
        mAppSecret = appSecret;
        mPrivateKey = privateKey;
        mInitlistener = initListener;
        mContext = context;
        // When the manifest turns on the permission check, init resumes from mPermissionsChecker
        // once permission is granted. The network utility is not set up on that path.
        if (permissionChecker()) {
            return;
        }
        PTNetworkUtil.init(context);
        init();
    }

    @Override
    public void invite(String appLinkUrl, @NotNull InviteListener inviteListener) {
        DebugLogUtil.logToServer(new DebugLog("invite", "", appLinkUrl));
        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("invite", appLinkUrl);
        PTLog.tag("PROCEDURE").d("invite() invoked");
        if (initNotCalled()) {
            PTLog.tag("TIPS").e("please call init first!");
            inviteListener.onInviteFail("please call init first!");
            return;
        }
        mInvitelistener = inviteListener;

        final JSONObject data = new JSONObject();
        // A null link is sent as "". The message JSON is wrapped as a string under the "data" key,
        // for example {"data":"{\"message\":\"\"}"}.
        String linkurl = appLinkUrl;
        if (appLinkUrl == null) {
            linkurl = "";
        }
        try {
            data.put("message", linkurl);
            HashMap<String, String> params = new HashMap<>();
            params.put("data", data.toString());
            // With exactly one social plugin, the invite is sent without a plugin id. Otherwise it
            // goes to the current login plugin id. The result comes back as social callback code
            // 24.
            if (mSocialPluginIdList.size() == 1) {
                RSDKSocial.getInstance().inviteFriend(params);
            } else {
                RSDKSocial.getInstance().inviteFriend(mCurrentLoginPluginId, params);
            }
        } catch (Exception e) {
            inviteListener.onInviteFail("message:" + e.getMessage());
            e.printStackTrace();
        }
    }

  /**
     * 渠道登录接口
     *
     * @param customData 自定义数据
     * @param loginListener
     */
    @Override
    public void login(String customData, @NotNull LoginListener loginListener) {
        DebugLogUtil.logToServer(new DebugLog("login", "", customData));
        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("login", customData);
        PTLog.cleanTraceId();
        PTLog.createTraceId("USER");
        PTLog.tag("PROCEDURE").d("login() invoked");
        // mContext is set only by public init or setmContext, so this catches a login before any
        // init attempt.
        if (mContext == null) {
            RSDKChecker.showErrorMessage("登录失败，参数错误：activity 不能为 null");
            return;
        }
        if (initNotCalled()) {
            PTLog.tag("TIPS").e("please call init first!");
            loginListener.onLoginFail("please call init first!");
            return;
        }


        // Throttle check that comes after the init check. pay checks in the opposite order.
        boolean tooOften = mControlTime.getCurrentState();
        if (tooOften) {
            String msg = "操作太频繁,稍后再试";
            loginListener.onLoginFail(msg);
            PTLog.tag("TIPS").e(msg);
            return;
        }
        if (customData == null) {
            customData = "";
        }
        // The listener must be stored before loginToRsdk, because the plugin's result may come
        // back through the user callback, which reads mLoginListener.
        mLoginListener = loginListener;
        loginToRsdk(customData);


    }


    /**
     * 登录统计度量
     *
     * @param analyticsInfo
     */
    @Override
    public void loginAnalytics(@NotNull AnalyticsInfo analyticsInfo) {
        PTLog.tag("PROCEDURE").d("loginAnalytics() invoked");
        PTLog.tag("PARAM-LOGINANALYTICS").json(new com.google.gson.Gson().toJson(analyticsInfo));
        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("loginAnalytics", new com.google.gson.Gson().toJson(analyticsInfo));
        // Events are sent only when RSDKChecker accepts the data. The shared map from
        // formatUserAnalticsDataToMap goes to each analytics plugin as "completed_login".
        if (RSDKChecker.checkUserAnalyticsData(analyticsInfo, "登录")) {

            HashMap<String, String> hashMap = formatUserAnalticsDataToMap(analyticsInfo);

            for (String pluginId : mAnalyticsPluginIdList) {
                RSDKAnalytics.getInstance().logEvent(pluginId, "completed_login", hashMap);
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        PTLog.tag("PROCEDURE").d("onActivityResult() invoked");
        DebugLogUtil.logToServer(new DebugLog("onActivityResult", "", ""));
        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("onActivityResult", "");
        // This and the other pass-through lifecycle methods below forward at once with no init
        // check, unlike onStart and onResume, which defer until init has succeeded.
        PluginWrapper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestory() {
        PTLog.tag("PROCEDURE").d("onDestory() invoked");
        DebugLogUtil.logToServer(new DebugLog("onDestory", "", ""));
        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("onDestory", "");
        // Resetting the flags lets a later init() run the full sequence again instead of
        // short-circuiting as "init success already", and report its success once.
        mInitSuccessed = false;
        mLoadPluginEnd = false;
        // After the flags are reset, the plugins are told to destroy and the RSDK instance is
        // released. The stored listeners and plugin ids are kept.
        PluginWrapper.onDestroy();
        RSDK.getInstance().release();
    }

    @Override
    public void onNewIntent(Intent intent) {
        PTLog.tag("PROCEDURE").d("onNewIntent() invoked");
        DebugLogUtil.logToServer(new DebugLog("onNewIntent", "", ""));
        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("onNewIntent", "");
        PluginWrapper.onNewIntent(intent);
    }

    @Override
    public void onPause() {
        PTLog.tag("PROCEDURE").d("onPause() invoked");
        DebugLogUtil.logToServer(new DebugLog("onPause", "", ""));
        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("onPause", "");
        PluginWrapper.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PTLog.tag("PROCEDURE").d("onRequestPermissionsResult() invoked");
        DebugLogUtil.logToServer(new DebugLog("onRequestPermissionsResult", "", ""));
        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("onRequestPermissionsResult", "");
        PluginWrapper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onRestart() {
        PTLog.tag("PROCEDURE").d("onRestart() invoked");
        DebugLogUtil.logToServer(new DebugLog("onRestart", "", ""));
        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("onRestart", "");
        PluginWrapper.onRestart();
    }

    @Override
    public void onResume() {
        // A resume that comes before init success is only flagged. The plugin-load callback
        // replays it with onResume and then clears the flag.
        if (initNotCalled()) {
            RSDKStatus.isNeedCallResume = true;
            return;
        }
        PTLog.tag("PROCEDURE").d("onResume() invoked");
        DebugLogUtil.logToServer(new DebugLog("onResume", "", ""));
        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("onResume", "");
        PluginWrapper.onResume();
    }

    @Override
    public void onStart() {
        // 初始化完成前只记录状态，插件加载结束后再补调
        if (initNotCalled()) {
            RSDKStatus.isNeedCallStart = true;
            return;
        }
        // Reached only after init success. Before that, the start is flagged and later replayed
        // through onRestart.
        PTLog.tag("PROCEDURE").d("onStart() invoked");
        DebugLogUtil.logToServer(new DebugLog("onStart", "", ""));
        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("onStart", "");
        PluginWrapper.onStart();
    }

    @Override
    public void onStop() {
        PTLog.tag("PROCEDURE").d("onStop() invoked");
        DebugLogUtil.logToServer(new DebugLog("onStop", "", ""));
        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("onStop", "");
        PluginWrapper.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        PTLog.tag("PROCEDURE").d("onWindowFocusChanged() invoked");
        DebugLogUtil.logToServer(new DebugLog("onWindowFocusChanged", "", ""));
        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("onWindowFocusChanged", "");
        PluginWrapper.onWindowFocusChanged(hasFocus);
    }

    /**
     * 追踪设置游戏在线的拥护id
     * 追踪在线时长
     *
     * @param analyticsInfo
     */
    @Override
    public void onlineAnalytics(@NotNull AnalyticsInfo analyticsInfo) {
        PTLog.tag("PROCEDURE").d("onlineAnalytics() invoked");
        PTLog.tag("PARAM-ONLINEANALYTICS").json(new com.google.gson.Gson().toJson(analyticsInfo));
        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("onlineAnalytics", new com.google.gson.Gson().toJson(analyticsInfo));
        // gameUserID must be non-empty and zoneID must be non-empty and all digits. The pattern
        // allows any number of digits, so "12" passes and "s1" fails, and the empty case is
        // stopped by the check before it.
        if (TextUtils.isEmpty(analyticsInfo.getGameUserID())) {
            RSDKChecker.showErrorMessage("在线时长统计失败，参数错误：gameUserID不能为null或空字符串");

            return;
        } else if (TextUtils.isEmpty(analyticsInfo.getZoneID())) {
            RSDKChecker.showErrorMessage("在线时长统计失败，参数错误：zoneID不能为null或空字符串");

            return;
        }else if(!analyticsInfo.getZoneID().matches("^[0-9]*$")){
            RSDKChecker.showErrorMessage("在线时长统计失败，参数错误：zoneID格式不正确，须由纯数字组成");
            return;
        }

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("game_user_id", analyticsInfo.getGameUserID());
        hashMap.put("server_id", analyticsInfo.getZoneID());
        String other = analyticsInfo.getOther();
        hashMap.put("other", TextUtils.isEmpty(other) ? "" : other);

        // Each analytics plugin gets a "heartbeat" event with only user id, server id and other.
        // No user-level fields are included.
        for (String pluginId : mAnalyticsPluginIdList) {
            RSDKAnalytics.getInstance().logEvent(pluginId, "heartbeat", hashMap);
        }

    }

  /**
     * 渠道支付接口
     *
     * @param productInfo
     * @param payListener
     */
    @Override
    public void pay(@NotNull ProductInfo productInfo, @NotNull PayListener payListener) {
        PTLog.cleanTraceId();
        PTLog.createTraceId("PAY");
        PTLog.tag("PROCEDURE").d("pay() invoked");
        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("pay", new com.google.gson.Gson().toJson(productInfo));
        // Throttle check placed before the init check, so a rejected pay reports "too frequent"
        // even when init is unfinished.
        boolean tooOften = mControlTime.getCurrentState();
        if (tooOften) {
            payListener.onPayFail("操作太频繁，请稍后再试");
            return;
        }

        if (initNotCalled()) {
            PTLog.tag("TIPS").e("please call init first!");
            payListener.onPayFail("please call init first!");
            return;
        }
        mPayListener = payListener;
        PTLog.tag("PARAM-PAY").json(new com.google.gson.Gson().toJson(productInfo));
        // When RSDKChecker rejects the product, the method ends here without calling payListener.
        // Any error display is left to RSDKChecker.
        if (RSDKChecker.checkProductInfo(productInfo)) {
            Map<String, String> params = productInfo.toMap();
            // Adds the raw user id under "Pid". It is "" until a login succeeds.
            params.put("Pid", mPid);
            ArrayList<String> iapPluginIdList = RSDKIAP.getInstance().getPluginId();
            // With exactly one IAP plugin, its id is recorded for later "iap" custom calls and
            // used for payment. With zero or several, payForProduct is called without an id and
            // mCurrentpayPluginId is left unchanged.
            if (iapPluginIdList.size() == 1) {
                mCurrentpayPluginId = iapPluginIdList.get(0);
                RSDKIAP.getInstance().payForProduct(mCurrentpayPluginId, params);
            } else {
                PTLog.tag("PROCEDURE").d("multi pay function :" + iapPluginIdList.size());
                for (int i = 0; i < iapPluginIdList.size(); i++) {
                    PTLog.tag("TIPS").e("iapPluginIdList " + i + ":" + iapPluginIdList.get(i));
                }
                RSDKIAP.getInstance().payForProduct(params);
            }
        }

    }

  /**
     * 支付统计度量
     *
     * @param analyticsInfo
     */
    @Override
    public void payAnalytics(@NotNull AnalyticsInfo analyticsInfo) {
        PTLog.tag("PROCEDURE").d("payAnalytics() invoked");
        PTLog.tag("PARAM-PAYANALYTICS").json(new com.google.gson.Gson().toJson(analyticsInfo));
        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("payAnalytics", new com.google.gson.Gson().toJson(analyticsInfo));
        // Events are sent only when the data passes RSDKChecker's pay checks. The defaults differ
        // from the user events: level "1", vip level "0", currency "CNY", num_transactions "1",
        // content_type "gold".
        if (RSDKChecker.checkPayAnalyticsData(analyticsInfo)) {

            HashMap<String, String> hashMap = new HashMap<>();

            hashMap.put("game_user_id", analyticsInfo.getGameUserID());
            hashMap.put("game_user_name", analyticsInfo.getGameUserName());
            hashMap.put("platform_user_id", mPrefixPid);

            String level = analyticsInfo.getRoleLevel();
            hashMap.put("level", TextUtils.isEmpty(level) ? "1" : level);

            String vipLevel = analyticsInfo.getRoleVipLevel();
            hashMap.put("vip_level", TextUtils.isEmpty(vipLevel) ? "0" : vipLevel);

            hashMap.put("server_id", analyticsInfo.getZoneID());
            hashMap.put("server_name", analyticsInfo.getZoneName());

            hashMap.put("game_orderid", analyticsInfo.getOrderID());

            String currency = analyticsInfo.getCurrency();
            hashMap.put("currency", TextUtils.isEmpty(currency) ? "CNY" : currency);

            hashMap.put("price", analyticsInfo.getPrice());
            // num_items takes the coin count, while num_transactions takes the product count,
            // defaulting to "1" when empty.
            hashMap.put("num_items", analyticsInfo.getCoinNum());

            String numTransaction = analyticsInfo.getProductCount();
            hashMap.put("num_transactions", TextUtils.isEmpty(numTransaction) ? "1" : numTransaction);

            String contentType = analyticsInfo.getProductType();
            hashMap.put("content_type", TextUtils.isEmpty(contentType) ? "gold" : contentType);

            String other = analyticsInfo.getOther();
            hashMap.put("other", TextUtils.isEmpty(other) ? "" : other);

            for (String pluginId : mAnalyticsPluginIdList) {
                RSDKAnalytics.getInstance().logEvent(pluginId, "completed_pay", hashMap);
            }
        }
    }

    /**
     * 注册统计度量
     *
     * @param analyticsInfo
     */
    @Override
    public void registAnalytics(@NotNull AnalyticsInfo analyticsInfo) {
        PTLog.tag("PROCEDURE").d("registAnalytics() invoked");
        PTLog.tag("PARAM-REGISTANALYTICS").json(new com.google.gson.Gson().toJson(analyticsInfo));
        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("registAnalytics", new com.google.gson.Gson().toJson(analyticsInfo));
        // Uses the same shared map and checker as loginAnalytics, with a different label for error
        // text. Each analytics plugin receives it as "completed_registration".
        if (RSDKChecker.checkUserAnalyticsData(analyticsInfo, "注册")) {
            HashMap<String, String> hashMap = formatUserAnalticsDataToMap(analyticsInfo);

            for (String pluginId : mAnalyticsPluginIdList) {
                RSDKAnalytics.getInstance().logEvent(pluginId, "completed_registration", hashMap);
            }
        }
    }


  /**
     * 分享
     */
    @Override
    public void share(@NotNull ShareInfo shareInfo, @NotNull ShareListener sharelistener) {
        PTLog.tag("PROCEDURE").d("share() invoked");
        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("share", new com.google.gson.Gson().toJson(shareInfo));
        if (initNotCalled()) {
            PTLog.tag("TIPS").e("please call init first!");
            sharelistener.onShareFail("please call init first!");
            return;
        }
        // The listener is stored before the share, so the share callback's codes 23 and 1 can
        // reach it.
        mSharelistener = sharelistener;
        PTLog.tag("PARAM-SHARE").json(new com.google.gson.Gson().toJson(shareInfo));
        DebugLogUtil.logToServer(new DebugLog("share", "", new com.google.gson.Gson().toJson(shareInfo)));
        Map<String, String> obtain = new HashMap<>();
        final JSONObject data = new JSONObject();
        try {
            data.put("callbackHandler", shareInfo.getCallback());
            data.put("caption", shareInfo.getCaption());
            data.put("description", shareInfo.getDescription());
            data.put("link", shareInfo.getLink());
            // "name" reuses the caption, so the shared name and caption always match.
            data.put("name", shareInfo.getCaption());
            data.put("picture", shareInfo.getPictureUrl());
            obtain.put("data", data.toString());

        } catch (Exception e) {
            sharelistener.onShareFail("share fail");
            e.printStackTrace();
        }
        ArrayList<String> shareList = RSDKShare.getInstance().getPluginId();
        // With exactly one share plugin, its id is recorded for later "share" custom calls and the
        // share goes to it. With zero or several, share is called without an id.
        if (shareList.size() == 1) {
            mCurrentSharePluginId = shareList.get(0);
            RSDKShare.getInstance().share(mCurrentSharePluginId, obtain);
        } else {
            RSDKShare.getInstance().share(obtain);
        }
    }


    @Override
    public void setAlias(String alias) {
        if (initNotCalled()) {
            PTLog.tag("TIPS").e("please call init first!");
            return;
        }
        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("setAlias", "");
        RSDKPush.getInstance().setAlias(alias);
    }

    /**
     * Overrides the login plugin id that later account, bind, exit, toolbar, game-user and
     * "user"/"social" custom calls use.
     */
    public void setCurrentLoginPluginId(String mCurrentLoginPluginId) {
        this.mCurrentLoginPluginId = mCurrentLoginPluginId;
    }

    /**
     * Overrides the pay plugin id used by "iap" custom calls. pay itself replaces it when exactly
     * one IAP plugin exists.
     */
    public void setCurrentPayPluginId(String mCurrentpayPluginId) {
        this.mCurrentpayPluginId = mCurrentpayPluginId;
    }

    /**
     * 分享时用到SharePluginId
     *
     * @param mCurrentSharePluginId
     */
    public void setCurrentSharePluginId(String mCurrentSharePluginId) {
        // share and rgShare overwrite this id when exactly one share plugin exists.
        this.mCurrentSharePluginId = mCurrentSharePluginId;
    }

    @Override
    public void setDebug(boolean isDebug) {
        // Passes the flag straight to RSDK, with no init check, so it can be called before init.
        RSDK.getInstance().setDebug(isDebug);
    }

    /**
     * 设置角色信息
     *
     * @param gameUserInfo
     */
    @Override
    public void setGameUserInfo(@NotNull GameUserInfo gameUserInfo) {
        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("setGameUserInfo", new com.google.gson.Gson().toJson(gameUserInfo));
        if (initNotCalled()) {
            PTLog.tag("TIPS").e("please call init first!");
            return;
        }
        // All four of user id, user name, zone id and zone name must be non-empty. Otherwise the
        // object is only logged and nothing reaches the plugin.
        if (TextUtils.isEmpty(gameUserInfo.getGameUserId()) || TextUtils.isEmpty(gameUserInfo.getGameUserName()) || TextUtils.isEmpty(gameUserInfo.getZoneID()) || TextUtils.isEmpty(gameUserInfo.getZoneName())) {
            PTLog.tag("TIPS").e(gameUserInfo.toString());
            return;
        }
        PTLog.tag("PARAM-SETGAMEUSERINFO").json(new com.google.gson.Gson().toJson(gameUserInfo));
        com.peltetra.framework.GameUserInfo gameUserinfo = new com.peltetra.framework.GameUserInfo();
        gameUserinfo.platformUserID = mPid;
        // isPayUser, backday and inGuide are always sent as "0". isNew and logType both copy the
        // event type.
        gameUserinfo.isPayUser = "0";
        gameUserinfo.gameUserID = gameUserInfo.getGameUserId();
        gameUserinfo.zoneID = gameUserInfo.getZoneID();
        gameUserinfo.gameUserName = gameUserInfo.getGameUserName();
        gameUserinfo.zoneName = gameUserInfo.getZoneName();
        gameUserinfo.backday = "0";
        gameUserinfo.inGuide = "0";
        gameUserinfo.isNew = gameUserInfo.getEventType();
        gameUserinfo.level = String.valueOf(gameUserInfo.getLevel());
        gameUserinfo.logType = gameUserInfo.getEventType();
        JSONObject extData = null;
        // extData carries {"createTime": ...} only when a create time is given. When it is missing
        // or the JSON put fails, extData is sent as "".
        if (!TextUtils.isEmpty(gameUserInfo.getCreateTime())) {
            extData = new JSONObject();
            try {
                extData.put("createTime", gameUserInfo.getCreateTime());
            } catch (JSONException e) {
                extData = null;
            }
        }
        gameUserinfo.extData = extData == null ? "" : extData.toString();
        RSDKUser.setGameUserInfo(mCurrentLoginPluginId, gameUserinfo);
    }

    @Override
    public void setTags(ArrayList<String> tags) {
        if (initNotCalled()) {
            PTLog.tag("TIPS").e("please call init first!");
            return;
        }

        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("setTags", "");
        RSDKPush.getInstance().setTags(tags);
    }

    public void setmContext(Context mContext) {
        // Replaces the context used by dialogs, the login guard and showExitView's Activity cast,
        // so it should be an Activity.
        this.mContext = mContext;
    }

    @Override
    public void showCustomerService(@NotNull CustomerServiceInfo customerServiceInfo) {
        if (initNotCalled()) {
            PTLog.tag("TIPS").e("please call init first!");
            return;
        }
        PTLog.tag("PARAM-showCustomerService").json(new com.google.gson.Gson().toJson(customerServiceInfo));
        // The role id, role name and zone id must be non-empty before the plugin is reached. The
        // level is sent as is.
        if (TextUtils.isEmpty(customerServiceInfo.getGameUserId()) || TextUtils.isEmpty(customerServiceInfo.getGameUserName()) || TextUtils.isEmpty(customerServiceInfo.getZoneId())) {
            RSDKChecker.showErrorMessage("显示客服失败，参数错误：GameUserId，GameUserName，ZoneId不能为null或空字符串");
            return;
        }

        // Only a customer-service plugin found during a multi-plugin login can serve this, so the
        // message reports "not logged in" when none was recorded.
        if (TextUtils.isEmpty(mCurrentCustomerServicePluginId)) {
            PTLog.tag("TIPS").e("you have not login yet");
            return;
        }
        if (RSDKUser.getInstance().isFunctionSupported(mCurrentCustomerServicePluginId, "showFAQs")) {
            JSONObject json = new JSONObject();
            try {
                json.put("roleId", customerServiceInfo.getGameUserId());
                json.put("roleName", customerServiceInfo.getGameUserName());
                json.put("level", customerServiceInfo.getLevel());
                json.put("zoneId", customerServiceInfo.getZoneId());

                RSDKParam params = new RSDKParam(json.toString());
                // The role data is sent as a JSON string to the plugin's showFAQs function. JSON
                // errors are only printed.
                RSDKUser.getInstance().callFunction(mCurrentCustomerServicePluginId, "showFAQs", params);

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            PTLog.tag("TIPS").e("showFAQs unsupport");
        }
    }

    public void showExitView() {
        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("showExitView", "");

        int theme;
        // API level 21 and up gets the Material light alert dialog theme. Older devices use the
        // plain dialog theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { //21
            theme = android.R.style.Theme_Material_Light_Dialog_Alert;
        } else {
            theme = android.R.style.Theme_Dialog;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, theme);
        builder.setTitle(ResourcesUtil.getStringId(mContext, "RSDK_EXIT_TITLE"));
        builder.setMessage(ResourcesUtil.getStringId(mContext, "RSDK_EXIT_MESSAGE")).setCancelable(true).setPositiveButton(ResourcesUtil.getStringId(mContext, "RSDK_TEXT_SURE"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Confirming tells the game through mExitListener first, then moves the task to
                // the back, kills the process and exits with status 1. The listener must already
                // be set by exit.
                mExitListener.onSdkExit();
                ((Activity) mContext).moveTaskToBack(true);
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);
            }
        }).setNegativeButton(ResourcesUtil.getStringId(mContext, "RSDK_EXIT_CANCEL"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void showToolBar(int type) {
        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("showToolBar", "" + type);
        if (RSDKUser.getInstance().isFunctionSupported(mCurrentLoginPluginId, "showToolBar")) {

            // The int type is wrapped directly in RSDKParam. There is no init check, only a
            // support check on the current login plugin.
            RSDKParam params = new RSDKParam(type);
            RSDKUser.getInstance().callFunction(mCurrentLoginPluginId, "showToolBar", params);
        }
    }


    @Override
    public void startPush(@NotNull PushListener pushListener) {
        if (initNotCalled()) {
            PTLog.tag("TIPS").e("please call init first!");
            pushListener.onPushInitFail("please call init first!");
            return;
        }
        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("startPush", "");
        // The listener is stored before the push starts, so the token result (push callback code
        // 1) can reach it.
        mPushListener = pushListener;
        RSDKPush.getInstance().startPush();
    }

    @Override
    public void tutorialAnalytics(@NotNull AnalyticsInfo analyticsInfo) {
        PTLog.tag("PROCEDURE").d("tutorialAnalytics() invoked");
        PTLog.tag("PARAM-TUTORIALANALYTICS").json(new com.google.gson.Gson().toJson(analyticsInfo));
        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("tutorialAnalytics", new com.google.gson.Gson().toJson(analyticsInfo));
        // Each failed check sends a DebugLog and shows the error. The zoneID pattern accepts only
        // digits, for example "7" but not "7a".
        if (TextUtils.isEmpty(analyticsInfo.getGameUserID())) {
            DebugLogUtil.logToServer(new DebugLog("新手引导完成统计", "新手引导完成统计失败，参数错误：gameUserID不能为null或空字符串", new com.google.gson.Gson().toJson(analyticsInfo)));
            RSDKChecker.showErrorMessage("新手引导完成统计失败，参数错误：gameUserID不能为null或空字符串");
            return;
        } else if (TextUtils.isEmpty(analyticsInfo.getZoneID())) {
            DebugLogUtil.logToServer(new DebugLog("新手引导完成统计", "新手引导完成统计失败，参数错误：zoneID不能为null或空字符串", new com.google.gson.Gson().toJson(analyticsInfo)));
            RSDKChecker.showErrorMessage("新手引导完成统计失败，参数错误：zoneID不能为null或空字符串");
            return;
        }else if(!analyticsInfo.getZoneID().matches("^[0-9]*$")){
            DebugLogUtil.logToServer(new DebugLog("新手引导完成统计", "新手引导完成统计失败，参数错误：zoneID格式不正确，须由纯数字组成", new com.google.gson.Gson().toJson(analyticsInfo)));
            RSDKChecker.showErrorMessage("新手引导完成统计失败，参数错误：zoneID格式不正确，须由纯数字组成");
            return;
        }

        String infoJson = new com.google.gson.Gson().toJson(analyticsInfo);
        DebugLogUtil.logToServer(new DebugLog("新手引导完成统计", "", infoJson));
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("game_user_id", analyticsInfo.getGameUserID());
        hashMap.put("server_id", analyticsInfo.getZoneID());
        String other = analyticsInfo.getOther();
        hashMap.put("other", TextUtils.isEmpty(other) ? "" : other);

        // Each analytics plugin gets "completed_tutorial" with user id, server id and other only.
        for (String pluginId : mAnalyticsPluginIdList) {

            RSDKAnalytics.getInstance().logEvent(pluginId, "completed_tutorial", hashMap);
        }
    }

    @Override
    public void tutorialStepAnalytics(@NotNull AnalyticsInfo analyticsInfo) {
        PTLog.tag("PROCEDURE").d("tutorialStepAnalytics() invoked");
        PTLog.tag("PARAM-TUTORIALSTEPANALYTICS").json(new com.google.gson.Gson().toJson(analyticsInfo));
        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("tutorialStepAnalytics", new com.google.gson.Gson().toJson(analyticsInfo));
        if (TextUtils.isEmpty(analyticsInfo.getGameUserID())) {
            DebugLogUtil.logToServer(new DebugLog("新手引导步数统计", "新手引导步数统计失败，参数错误：gameUserID不能为null或空字符串", new com.google.gson.Gson().toJson(analyticsInfo)));
            RSDKChecker.showErrorMessage("新手引导步数统计失败，参数错误：gameUserID不能为null或空字符串");
            return;
        } else if (TextUtils.isEmpty(analyticsInfo.getZoneID())) {
            DebugLogUtil.logToServer(new DebugLog("新手引导步数统计", "新手引导步数统计失败，参数错误：zoneID不能为null或空字符串", new com.google.gson.Gson().toJson(analyticsInfo)));
            RSDKChecker.showErrorMessage("新手引导步数统计失败，参数错误：zoneID不能为null或空字符串");
            return;
        }else if(!analyticsInfo.getZoneID().matches("^[0-9]*$")){
            DebugLogUtil.logToServer(new DebugLog("新手引导步数统计", "新手引导步数统计失败，参数错误：zoneID格式不正确，须由纯数字组成", new com.google.gson.Gson().toJson(analyticsInfo)));
            RSDKChecker.showErrorMessage("新手引导步数统计失败，参数错误：zoneID格式不正确，须由纯数字组成");
            return;
        }else if (TextUtils.isEmpty(analyticsInfo.getStep())) {
            DebugLogUtil.logToServer(new DebugLog("新手引导步数统计", "新手引导步数统计失败，参数错误：step不能为null或空字符串", new com.google.gson.Gson().toJson(analyticsInfo)));
            RSDKChecker.showErrorMessage("新手引导步数统计失败，参数错误：step不能为null或空字符串");
            return;
        }else if(!analyticsInfo.getStep().matches("^[0-9]*$")){
            DebugLogUtil.logToServer(new DebugLog("新手引导步数统计", "新手引导步数统计失败，参数错误：step格式不正确，须由纯数字组成", new com.google.gson.Gson().toJson(analyticsInfo)));
            RSDKChecker.showErrorMessage("新手引导步数统计失败，参数错误：step格式不正确，须由纯数字组成");
            return;
        }

        String infoJson = new com.google.gson.Gson().toJson(analyticsInfo);

        DebugLogUtil.logToServer(new DebugLog("新手引导步数统计", "", infoJson));
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("game_user_id", analyticsInfo.getGameUserID());
        hashMap.put("server_id", analyticsInfo.getZoneID());
        // The step string is sent unchanged as "step" in each "tutorial_step" event.
        hashMap.put("step", analyticsInfo.getStep());
        String other = analyticsInfo.getOther();
        hashMap.put("other", TextUtils.isEmpty(other) ? "" : other);

        for (String pluginId : mAnalyticsPluginIdList) {
            RSDKAnalytics.getInstance().logEvent(pluginId, "tutorial_step", hashMap);
        }
    }

    /**
     * 用户信息统计
     *
     * @param analyticsInfo
     */
    @Override
    public void updateAnalytics(@NotNull AnalyticsInfo analyticsInfo) {
        PTLog.tag("PROCEDURE").d("updateAnalytics() invoked");
        PTLog.tag("PARAM-UPDATEANALYTICS").json(new com.google.gson.Gson().toJson(analyticsInfo));
        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("updateAnalytics", new com.google.gson.Gson().toJson(analyticsInfo));
        // Uses the same shared map and checker as loginAnalytics. Each analytics plugin receives
        // it as "user_update".
        if (RSDKChecker.checkUserAnalyticsData(analyticsInfo, "升级")) {
            HashMap<String, String> hashMap = formatUserAnalticsDataToMap(analyticsInfo);

            for (String pluginId : mAnalyticsPluginIdList) {
                RSDKAnalytics.getInstance().logEvent(pluginId, "user_update", hashMap);
            }
        }
    }

    @Override
    public void rgShare(@NotNull final ShareInfo shareInfo, @NotNull ShareListener shareListener) {
        PTLog.tag("PROCEDURE").d("share() invoked");
        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("rgShare", new com.google.gson.Gson().toJson(shareInfo));

        // The listener is checked before the init check, because a null listener cannot be told
        // about any failure.
        if (shareListener == null) {
            RSDKChecker.showErrorMessage("分享失败，参数错误：sharelistener不能为null");
            return;
        }
        if (initNotCalled()) {
            PTLog.tag("TIPS").e("please call init first!");
            shareListener.onShareFail("please call init first!");
            return;
        }
        rgSharelistener = shareListener;
        // The share plugin's result reaches mSharelistener, so rgShare's listener is set there too.
        mSharelistener = shareListener;
        if (shareInfo == null) {
            RSDKChecker.showErrorMessage("分享失败，参数错误：ShareInfo不能为null");
            shareListener.onShareFail("info cannot be null");
            return;
        }
        PTLog.tag("PARAM-SHARE").json(new com.google.gson.Gson().toJson(shareInfo));
        DebugLogUtil.logToServer(new DebugLog("rgShare", "", new com.google.gson.Gson().toJson(shareInfo)));
        Map<String, String> obtain = new HashMap<>();
        final  JSONObject data =  new JSONObject();
        try {

            data.put("callbackHandler", shareInfo.getCallback());
            data.put("caption", shareInfo.getCaption());
            data.put("description", shareInfo.getDescription());
            data.put("link", shareInfo.getLink());
            data.put("name", shareInfo.getCaption());
            data.put("picture", shareInfo.getPictureUrl());

            obtain.put("data", data.toString());
        } catch (Exception e) {
            shareListener.onShareFail("share fail");
            e.printStackTrace();
        }

        ArrayList<String> shareList = RSDKShare.getInstance().getPluginId();
        if (shareList.size() == 1) {
            // Uses the same plugin choice as share: one share plugin is recorded and targeted, and
            // otherwise the share goes out without an id.
            mCurrentSharePluginId = shareList.get(0);
            RSDKShare.getInstance().share(mCurrentSharePluginId, obtain);
        } else {
            RSDKShare.getInstance().share(obtain);
        }
    }

    /**
     * Holder for the lazily built singleton. Its static field is set when getInstance first loads
     * this class.
     */
    private static class SingletonHolder {
        private static final RSDKPlatform INSTANCE = new RSDKPlatform();
    }
}
