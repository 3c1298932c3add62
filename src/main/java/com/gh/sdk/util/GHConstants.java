/*
 * Holds the constants shared across the SDK: design canvas sizes, fully qualified class names,
 * file names, request codes, request and response key names, service terms links, and network type
 * codes. Nearly all are static finals; ERR_LOG_URL alone can be reassigned at run time.
 */
package com.gh.sdk.util;

public class GHConstants {



    /**
     * bitmap原图大小
     */
    public static final float designWidth = 1080.0f;
    /**
     * Together with designWidth this gives a 9:16 portrait canvas (1080 / 1920 = 0.5625). The
     * window size below is square.
     */
    public static final float designHeight = 1920.0f;

    /**
     * view原图大小
     */
    public static final float designWindowWidth = 1020.0f;
    /**
     * view原图大小
     */
    public static final float designWindowHeight = 1020.0f;

    /**
     * 初始化必需参数
     */
    public static final String GH_INIT_CLASS = "com.gh.platform.app.GHApp";
    /**
     * 设置网位置
     */
    public static final String GH_CONFIG_INFO = "https://data.gamesvc.example/mobile/get/config";
    /**
     * 页面activity
     */
    public static final String GH_ACTION_CLASS = "com.gh.platform.app.GHApp";
    /**
     * Class names are kept as strings, so the compiler will not catch a renamed or moved class;
     * these values must be updated by hand.
     */
    public static final String GH_LOGIN_CLASS = "com.gh.platform.activity.GhSdkLoginActivity";
    public static final String GH_MEMBER_CLASS = "com.gh.platform.activity.GhMemberCenterActivity";
    public static final String GH_FAST_LOGIN_CLASS = "com.gh.platform.activity.GhFastLoginActivity";
    public static final String GH_LOGIN_BINDING_ACTIVITY = "com.gh.platform.activity.GhRetrieveGuestAccountPanelActivity";
    public static final String GH_LOGIN_BINDING_VIEW = "com.gh.platform.view.LoginBindingView";
    /**
     * Unlike its neighbours, this name points into the com.gh.sdk package rather than
     * com.gh.platform.
     */
    public static final String GH_AD_CLASS = "com.gh.sdk.ad.GHAD";
    public static final String GH_SERVER_LIST_CLASS = "com.gh.platform.activity.GhServerActivity";
    public static final String GH_REGISTER_CLASS = "com.gh.platform.activity.GhRegisterAccountActivity";
    public static final String GH_CS_CLASS = "com.gh.platform.activity.GhCsCenterActivity";
    public static final String GH_SINGLE_PAY_CLASS = "com.gh.platform.activity.GoogleSingleBillingActivity";
    public static final String GH_CHECK_SERVER_CLASS = "com.gh.platform.activity.GhCheckUserServerActivity";
    public static final String GH_SWITCH_LOGIN_CLASS = "com.gh.platform.activity.GhLoginSwitchActivity";
    public static final String GH_SHARE_FACEBOOK_CLASS = "com.gh.platform.activity.GhFacebookShareActivity";
    public static final String GH_FACEBOOK_INVITE_FRIEND_CLASS = "com.gh.platform.activity.GhFacebookInviteFriendsActivity";
    public static final String GH_FACEBOOK_APP_INVITE_CLASS = "com.gh.platform.activity.GhFacebookAppInviteActivity";
    public static final String GH_FACEBOOK_GET_INVITABLE_FRIEND_CLASS = "com.gh.platform.activity.GhFacebookGetInvitableFriActivity";
    public static final String GH_FACEBOOK_GET_APP_REQUESTS = "com.gh.platform.activity.GhFacebookGetAppRequestsActivity";
    public static final String GH_PAY_CLASS = "com.gh.platform.activity.GhPayActivity";
    /**
     * Names of resources, not class names.
     */
    public static final String GH_LOGO_LANDSCAPE = "gh_logo_landscape";
    public static final String GH_LOGO_PORTRAIT = "gh_logo_portrait";
    public static final String FIREBASE_CLASS = "com.firebase.core.FireBase";
    public static final String GD_EMAIL= "cs@service-cs.gamesvc.example";

    /**
     * Like the activity names, these helper classes are named by string only.
     */
    public static final String GH_INTERNATIONAL_PRODUCT_LIST = "com.gh.platform.util.PriceInternationalizationHelper";

    public static final String PUCHASE_HELPER_CLASS = "com.gh.platform.util.CheckPurchaseHelper";
    /**
     * 错误信息
     */
    public static String ERR_LOG_URL = "http://errorlog.gamesvc.example/errorlog/sdk";

    /**
     * File name for the SDK error log.
     */
    public static final String SDKERROR = "SDKError.log";
    /**
     * The two plugin names must stay in step: the name without suffix plus ".apk" must equal the
     * full name.
     */
    public static final String GH_PLUGIN_NAME = "ghmini.apk";
    public static final String GH_PLUGIN_NAMe_NO_SUFFIX = "ghmini";

    /**
     * 请求类型
     */

    public static final int GH_REQUEST_TYPE_GET_CONFIG = 1;

    /**
     * A request type code, alongside GH_REQUEST_TYPE_GET_CONFIG; each request kind needs its own
     * distinct value.
     */
    public static final int GH_ERR_LOG = 501;

    public static final String GH_INTENT_PERMISSION = "permission_list";
    /**
     * A request code used with the permission list key above; it must not clash with other request
     * codes in the same activity.
     */
    public static final int GH_PERMISSION_CHECK_VERSION_REQUEST_CODE = 101;

    /**
     * Key names for reading code and message fields.
     */
    public static final String GH_VALUE_CODE = "code";
    public static final String GH_VALUE_ANDROID = "android";
    public static final String GH_VALUE_MESSAGE = "message";


    /**
     * Parameter names for requests; changing one changes the field name that is sent.
     */
    public static final String GH_PARAMS_COMEFROM = "comefrom";
    public static final String GH_PARAMS_GAMECODE = "gamecode";
    public static final String GH_PARAMS_PLATFORM = "platform";
    public static final String GH_PARAMS_SDK_VERSION = "sdkVersion";
    public static final String GH_PARAMS_VERSION = "version";
    public static final String GH_PARAMS_LANGUAGE = "language";

    /**
     * Parameter names for the request timestamp and signature.
     */
    public static final String GH_PARAMS_TIMESTAMP = "timestamp";
    public static final String GH_PARAMS_SIGNATURE = "signature";
    public static final String GH_GAME_KEY = "YOUR_GAME_KEY";
    /**
     * 服务条款链接
     */
    public static final String SERVICE_TERMS_TW = "https://www.gamesvc.example/fi/cn/index.html?sou=1";
    /**
     * Terms links are chosen per language; only the TW and EN links carry the sou=1 query.
     */
    public static final String SERVICE_TERMS_EN = "https://www.gamesvc.example/fi/en/index.html?sou=1";
    public static final String SERVICE_TERMS_KR = "https://www.gamesvc.example/fi/kr/index.html";
    /**
     * 手机网络
     */

    /**
     * 未知网络,手机没打开网络
     */
    public static final int NETWORK_TYPE_UNKNOWN = 99;
    /**
     * infoType > 50 说明没有wifi
     */
    public static final int EFUNFUN_TYPE_WIFI = 50;
    /**
     * Wi-Fi is 50 and mobile is 51, and every cellular code below is greater than 50. That matches
     * the rule that a type above 50 means no Wi-Fi.
     */
    public static final int EFUNFUN_TYPE_MOBILE = 51;


    /**
     * 2g网络
     */
    public static final int NETWORK_TYPE_GPRS = 52;
    /**
     * The 2G codes are 52 to 55 and 59, so 56 to 58 belong to no group.
     */
    public static final int NETWORK_TYPE_EDGE = 53;
    public static final int NETWORK_TYPE_CDMA = 54;
    public static final int NETWORK_TYPE_IDEN = 55;
    public static final int NETWORK_TYPE_1xRTT = 59;

    /**
     * 3g网络
     */
    public static final int NETWORK_TYPE_UMTS = 60;
    public static final int NETWORK_TYPE_EVDO_0 = 61;
    public static final int NETWORK_TYPE_EVDO_A = 62;
    public static final int NETWORK_TYPE_HSDPA = 64;
    public static final int NETWORK_TYPE_HSUPA = 65;
    public static final int NETWORK_TYPE_HSPA = 66;
    /**
     * EVDO_B is 63, although it is declared after HSPA at 66.
     */
    public static final int NETWORK_TYPE_EVDO_B = 63;
    /**
     * EHRPD (71) is higher than LTE (70). Value ranges alone cannot tell 3G from 4G, so each code
     * has to be matched on its own.
     */
    public static final int NETWORK_TYPE_EHRPD = 71;
    public static final int NETWORK_TYPE_HSPAP = 67;

    /**
     * 4G
     */
    public static final int NETWORK_TYPE_LTE = 70;

}
