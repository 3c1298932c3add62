/*
 * Declares, as abstract methods, every call a game makes: setup, the Activity lifecycle, account,
 * payment, social, share, push and analytics. Calls that finish later take a listener from this
 * package, and the LoginListener given to login also carries the results of accountSwitch and
 * antiAddictionQuery, which take none. Data goes in through the info beans ProductInfo, ShareInfo,
 * GameUserInfo, CustomerServiceInfo and AnalyticsInfo. The lifecycle methods take the same
 * parameters as the Activity callbacks of the same names, so a subclass can pass them on
 * unchanged.
 */
package com.peltetra.framework.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.peltetra.framework.controller.info.AnalyticsInfo;
import com.peltetra.framework.controller.info.CustomerServiceInfo;
import com.peltetra.framework.controller.info.GameUserInfo;
import com.peltetra.framework.controller.info.ProductInfo;
import com.peltetra.framework.controller.info.ShareInfo;

import java.util.ArrayList;

/**
 * The calls that the platform SDK offers a game; RSDKPlatform implements each.
 */
public abstract class RSDKPlatformInterface {
    /**
     * RSDK has static getChannelAppId and getSubAppId that read the string resources
     * RSDK_CHANNEL_APP_ID and RSDK_SUB_APP_ID.
     */
    public abstract String getChannelAppId();
    public abstract String getCurrencyInfo(Activity activity);
    public abstract String getSubAppId();
    public abstract void accountSwitch();
    public abstract void antiAddictionQuery();
    public abstract void bindAccount(BindAccountListener bindAccountListener);
    public abstract void closePush();
    /**
     * Every analytics call here takes the same AnalyticsInfo type, whatever the event.
     */
    public abstract void customAnalytics(AnalyticsInfo info);
    public abstract void delAlias(String alias);
    public abstract void delTags(ArrayList<String> tags);
    public abstract void exit(ExitListener exitListener);
    public abstract void getFriendsInfo(GetFriendsInfoListener getFriendsInfoListener);
    public abstract void getMyInfo(GetMyInfoListener getMyInfoListener);
    public abstract void hideToolBar();
    public abstract void init(Context context, String appKey, String appSecret, String privateKey, InitListener initListener);
    public abstract void invite(String appLinkUrl, InviteListener inviteListener);
    public abstract void login(String customData, LoginListener loginListener);
    public abstract void loginAnalytics(AnalyticsInfo analyticsInfo);
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
    public abstract void onDestory();
    public abstract void onNewIntent(Intent intent);
    public abstract void onPause();
    public abstract void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    public abstract void onRestart();
    public abstract void onResume();
    /**
     * onStart and onResume are the two lifecycle calls that RSDKStatus keeps flags for, so that
     * ones arriving before init succeeded can be replayed.
     */
    public abstract void onStart();
    public abstract void onStop();
    public abstract void onWindowFocusChanged(boolean hasFocus);
    public abstract void onlineAnalytics(AnalyticsInfo analyticsInfo);
    /**
     * ProductInfo.toMap yields the string map that RSDKIAP.payForProduct takes.
     */
    public abstract void pay(ProductInfo productInfo, PayListener payListener);
    public abstract void payAnalytics(AnalyticsInfo analyticsInfo);
    public abstract void registAnalytics(AnalyticsInfo analyticsInfo);
    public abstract void rgShare(ShareInfo shareInfo, ShareListener shareListener);
    public abstract void setAlias(String alias);
    public abstract void setDebug(boolean isDebug);
    public abstract void setGameUserInfo(GameUserInfo gameUserInfo);
    public abstract void setTags(ArrayList<String> tags);
    public abstract void share(ShareInfo shareInfo, ShareListener sharelistener);
    public abstract void showCustomerService(CustomerServiceInfo customerServiceInfo);
    public abstract void showToolBar(int type);
    /**
     * startPush is the only push call with a listener; closePush and the alias and tag calls
     * report nothing back through their signatures.
     */
    public abstract void startPush(PushListener pushListener);
    public abstract void tutorialAnalytics(AnalyticsInfo analyticsInfo);
    public abstract void tutorialStepAnalytics(AnalyticsInfo analyticsInfo);
    public abstract void updateAnalytics(AnalyticsInfo analyticsInfo);
}
