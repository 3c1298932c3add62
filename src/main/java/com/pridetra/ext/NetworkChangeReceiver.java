/*
 * Listens for broadcasts and reports each one to the script layer as a connectivity change. It
 * checks whether an active network is available and calls JoyE.networkManager.onNetWorkChanged
 * with true or false. The call runs on the GL thread through the activity, and the script first
 * checks that the handler exists.
 */
package com.pridetra.ext;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.pridetra.CommonActivity;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class NetworkChangeReceiver extends BroadcastReceiver {
	public static boolean networkReachable(Context context) {
		boolean netWorkReachable = false;
		if (null != context) {
			try {
				NetworkInfo networkInfo =
						((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
				netWorkReachable = networkInfo == null ? false : networkInfo.isAvailable();
			} catch (Exception e) {
				NativeHelper.log("Fail to check network status");
				NativeHelper.log(e);
			}
		}
		Log.d("debug", "NetWork reachable : " + netWorkReachable);
		return netWorkReachable;
	}
	
	@Override
	public void onReceive(final Context theContext, Intent intent) {
		// Broadcasts that arrive before the activity exists are dropped, because the GL thread is
		// reached through it.
		if (null != intent && null != CommonActivity.getInstance()) {
			CommonActivity.getInstance().runOnGLThread(new Runnable() {
				@Override
				public void run() {
					try {
						Cocos2dxJavascriptJavaBridge.evalString(NetworkChangeReceiver
								.networkReachable(theContext) ? "if(JoyE && JoyE.networkManager && JoyE.networkManager.onNetWorkChanged) { JoyE.networkManager.onNetWorkChanged(true); }"
								: "if(JoyE && JoyE.networkManager && JoyE.networkManager.onNetWorkChanged) { JoyE.networkManager.onNetWorkChanged(false); }");
					} catch (Exception e) {
						NativeHelper.log(e);
					}
				}
			});
		}
	}
}
