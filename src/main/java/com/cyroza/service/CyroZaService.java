package com.cyroza.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.cyroza.engine.controller.PTController;
import com.cyroza.utils.PTLog;

/**
 * Started by PTController while Constants.DEBUG is on: logs the running SDK's version, app id and
 * channel id.
 */
public class CyroZaService extends Service {
	private static final String TAG = "CyroZaService";

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Reads the controller's current values, so the ids must be set before the service starts.
		PTController controller = PTController.getInstance();
		PTLog.tag(TAG).i("SDK version : " + PTController.SDK_VERSION + ", app id : " + controller.getAppId()
				+ ", channel id : " + controller.getChannelId());
		// Not restarted by the system if killed; it logs once for each start.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
