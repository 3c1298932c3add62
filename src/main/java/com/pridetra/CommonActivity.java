/*
 * Runs the game as a Cocos2d-x activity. On creation it records itself as the shared instance,
 * builds a device info string, installs a new InvokeHandler as the shared message handler and
 * registers a receiver for connectivity broadcasts. initSDK starts the RSDK platform with three
 * keys looked up by name. Each lifecycle and result callback except onDestroy runs the base
 * activity first and then hands the same event to the RSDKPlatform singleton. onDestroy
 * unregisters the receiver and tears the platform down before the base class.
 */
package com.pridetra;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;

import com.pridetra.ext.InvokeHandler;
import com.pridetra.ext.NativeHelper;
import com.pridetra.ext.NetworkChangeReceiver;
import com.peltetra.framework.controller.InitListener;
import com.peltetra.framework.controller.impl.RSDKPlatform;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: it takes the script's commands through theMsgHandler, tells the script of
 * network changes, and hands its lifecycle to the platform SDK.
 */
public class CommonActivity extends Cocos2dxActivity {
    /**
     * Most recently created activity; it is null until the first onCreate and is replaced by each
     * later one.
     */
    private static CommonActivity instance;
    public static Handler theMsgHandler;
    private NetworkChangeReceiver networkChangeReceiver;

    public static CommonActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        NativeHelper.checkSys();
        // Built after checkSys runs, with one value per line: model, product, fingerprint.
        NativeHelper.strSysInfo = NativeHelper.sysMODEL + "\n" + NativeHelper.sysPRODUCT + "\n" + NativeHelper.sysFINGERPRINT;
        // Replaced on every onCreate, so commands go to the handler that the latest activity
        // installed.
        theMsgHandler = new InvokeHandler();
        networkChangeReceiver = new NetworkChangeReceiver();
        // Paired with the unregister in onDestroy; Android throws IllegalArgumentException when a
        // receiver that is not registered is unregistered, so both calls must stay.
        registerReceiver(networkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Sees each command from the script before InvokeHandler runs it; a game overrides it as needed.
     */
    public void handleMessage(int what, Bundle data) {
    }

    /**
     * The three keys come from getMetaData; success or failure is only logged, and nothing is
     * returned to the caller.
     */
    public void initSDK(String apkUrl, String md5) {
        RSDKPlatform.getInstance().init(this, NativeHelper.getMetaData("RSDK_APP_KEY"),
                NativeHelper.getMetaData("RSDK_APP_SECRET"), NativeHelper.getMetaData("RSDK_PRIVATE_KEY"),
                new InitListener() {
                    @Override
                    public void onInitSuccess(String msg) {
                        NativeHelper.log("initSDK success: " + msg);
                    }

                    @Override
                    public void onInitFail(String msg) {
                        NativeHelper.log("initSDK fail: " + msg);
                    }
                });
    }

    @Override
    protected void onStart() {
        super.onStart();
        RSDKPlatform.getInstance().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        RSDKPlatform.getInstance().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        RSDKPlatform.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        RSDKPlatform.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        RSDKPlatform.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(networkChangeReceiver);
        // Unlike the other callbacks, the receiver and the platform are torn down before
        // super.onDestroy runs.
        RSDKPlatform.getInstance().onDestory();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        RSDKPlatform.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        RSDKPlatform.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        RSDKPlatform.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        RSDKPlatform.getInstance().onWindowFocusChanged(hasFocus);
    }
}
