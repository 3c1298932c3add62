/*
 * Runs the SDK as a single static instance built from a PTRunConfig. init constructs it, copying
 * ids, orientation, language and flags, creating a main-thread Handler, a network client and the
 * managers. It then uses reflection to call init on every field whose type is a Manager, and sends
 * the open event at once unless the app is marked foreign. release reverses this by calling
 * release on the same fields and dropping the instance. Other code reaches shared services through
 * getInstance, which throws when no instance exists. Work that touches the UI is routed through
 * the static handler, including the delayed OPEN tracking event and toasts.
 */
package com.cyroza.engine.controller;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.cyroza.engine.PTRunConfig;
import com.cyroza.engine.manager.Manager;
import com.cyroza.engine.pingback.StatisticManager;
import com.cyroza.engine.thirdplatform.ThirdPlatformManager;
import com.cyroza.engine.track.TrackManagerImpl;
import com.cyroza.manager.TrackManager;
import com.cyroza.network.NetworkUtil;
import com.cyroza.network.PTNetworkClient;
import com.cyroza.network.PTNetworkClientFactory;
import com.cyroza.service.CyroZaService;
import com.cyroza.utils.PTDebug;
import com.cyroza.utils.PTLog;

import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * This is the core runtime class within SDK.
 */
public final class PTController {

	public static final String SDK_VERSION = "1.0.19";

	/**
	 * Static copy of the config's foreign flag; it is overwritten each time a controller is
	 * constructed.
	 */
	public static boolean foreign;

	/**
	 * Static copy of the config's debug flag, refreshed on every construction.
	 */
	public static boolean GAME_DEBUG = false;

	private static PTController instance;

	private static final String TAG = "PTController";

	/**
	 * Replaced with a new Handler on every construction; messages are delivered on the main looper
	 * regardless of the calling thread.
	 */
	public static Handler mainThreadHandler;

	// Context from the run config.
	private SoftReference<Context> contextReference;

	private String appId;
	private String appKey;
	private String channelId;
	private String appLanguage;
	/**
	 * This is the same map object the PTRunConfig holds, so later setExtraAttribute calls on that
	 * config are visible here.
	 */
	private Map<String, String> extraAttrMap;
	private int screenOrientation;

	private PTNetworkClient defaultClient;

	// Manager
	private ThirdPlatformManager thirdPlatformManager;
	private StatisticManager statisticManager;
	private TrackManager trackManager;
	private SystemInfo systemInfo;

	// Toast
	private Toast commonToast;

	// const define
	private static final int READY_SHOW = 1, SHOW = 2, HIDE = 0, READY_HIDDEN = 3;

	/**
	 * Posting a message with this code to mainThreadHandler makes it call sendOpenAction on the
	 * current instance.
	 */
	public static final int HANDLER_MSG_COD_FOREIGN_OPEN = 1;

	/**
	 * Constructor.
	 */
	private PTController(PTRunConfig bootConfig) {

		// Held through a SoftReference, so getContext can fail if the context is reclaimed.
		contextReference = new SoftReference<Context>(
				bootConfig.getContext());

		NetworkUtil.setHostAddress(bootConfig);

		// Set before the managers are created, so they see the configured debug mode.
		GAME_DEBUG = bootConfig.isDebug();

		appId = bootConfig.getAppId();
		appKey = bootConfig.getAppKey();
		channelId = bootConfig.getChannelId();

		screenOrientation = bootConfig.getScreenOrientation();

		foreign = bootConfig.isForeign();

		extraAttrMap = bootConfig.getExtraAttributeMap();

		// Uses the configured locale's language when present, otherwise the device's; e.g. a
		// config locale "fr" yields "fr" even on an English device.
		appLanguage = bootConfig.getLocale() == null ? bootConfig.getContext()
				.getResources().getConfiguration().locale.getLanguage()
				: bootConfig.getLocale().getLanguage();

		mainThreadHandler = new Handler(Looper.getMainLooper()){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				PTDebug.log_operation("------------> msg.what = " + msg.what);

				// Only code 1 is acted on; other codes are logged and ignored.
				switch (msg.what){
					case HANDLER_MSG_COD_FOREIGN_OPEN:
						PTController.getInstance().sendOpenAction();
						break;
				}
			}

		};

		defaultClient = PTNetworkClientFactory.newClient();

		thirdPlatformManager = new ThirdPlatformManager();

		statisticManager = new StatisticManager();

		trackManager = new TrackManagerImpl();

		systemInfo = new SystemInfo(bootConfig);
	}

	/**
	 * Get game's static instance.
	 *
	 * @return
	 */
	public static PTController getInstance() {
		synchronized (PTController.class) {
			if (instance == null) {
				// Thrown before init or after release, so callers that may outlive the SDK must
				// expect this.
				throw new RuntimeException("Cannot get PTController instance.");
			}
			return instance;
		}
	}

	/**
	 * Init SDK by an bootConfig.
	 *
	 * @param bootConfig
	 */
	public static void init(PTRunConfig bootConfig) {

		PTLog.tag(TAG).i("SDK version : " + SDK_VERSION);

		// instance must be assigned before initManager and sendOpenAction, because both read it
		// through the static field or getInstance.
		instance = new PTController(bootConfig);

		// Managers are initialised only after every field has been assigned in the constructor.
		instance.initManager(bootConfig);

		// For foreign apps the open event is not sent here; it is sent when a
		// HANDLER_MSG_COD_FOREIGN_OPEN message reaches the handler.
		if (!PTController.foreign){
			instance.sendOpenAction();
		}

		// The background service starts only when the build-time DEBUG constant is true.
		if (Constants.DEBUG){
			Intent serviceIntent = new Intent(instance.getContext(),
					CyroZaService.class);
			instance.getContext().startService(serviceIntent);
		}
	}

	/**
	 * Destroy the PTController.
	 */
	public static void release() {
		if (instance != null) {
			// releaseManager reads its fields through the static instance, so it has to run before
			// instance is cleared.
			instance.releaseManager();
			instance = null;
			// The pending open event and heartbeat would call getInstance, which now throws.
			mainThreadHandler.removeCallbacksAndMessages(null);
		}
	}

	// Init manager using reflect.
	private void initManager(PTRunConfig bootConfig) {

		// Reflection visits every declared field, static ones included; field order is not defined
		// by the language, so managers have no guaranteed init order.
		Field[] fields = PTController.class.getDeclaredFields();

		for (Field field : fields) {
			field.setAccessible(true);

			try {
				// asSubclass throws ClassCastException for any type not assignable to Manager,
				// which skips that field.
				field.getType().asSubclass(Manager.class);
			} catch (ClassCastException e) {
				continue;
			}

			try {
				// A null manager field or an exception inside its init is logged with the field
				// name, and the loop continues with the remaining fields.
				Manager manager = (Manager) field.get(instance);
				manager.init(bootConfig);
			} catch (Exception e) {
				PTDebug.log_warning("Init Manager Failed : " + field.getName());
				PTDebug.log_warning(e);
			}
		}
	}

	// Release manager using reflect.
	private void releaseManager() {

		Field[] fields = PTController.class.getDeclaredFields();

		for (Field field : fields) {
			field.setAccessible(true);

			try {
				// Uses the same Manager-type check as initManager, so the same fields are released
				// that were initialised.
				field.getType().asSubclass(Manager.class);
			} catch (ClassCastException e) {
				continue;
			}

			try {
				Manager manager = (Manager) field.get(instance);
				manager.release();
			} catch (Exception e) {
				PTDebug.log_warning("Release Manager Failed : "
						+ field.getName());
				PTDebug.log_warning(e);
			}
		}
	}

	public void sendOpenAction() {

		// A fresh trace id labelled OPEN is started, so log lines from this open event share one
		// id.
		PTLog.cleanTraceId();
		PTLog.createTraceId("OPEN");

		String referrer_string = readReferrer();
		Map<String, String> referrerMap = null;
		// A stored referrer is attached once under android_referrer and then deleted, so later
		// opens send no referrer.
		if (referrer_string != null) {

			referrerMap = new HashMap<String, String>();

			referrerMap.put("android_referrer", referrer_string);

			removeReferrer();
		}

		// With no stored referrer the extra map passed is null.
		statisticManager.sendActionInfo(0,
				referrerMap);

		// The OPEN track event runs on the main thread 2000 ms later; it goes through getInstance
		// again at that time.
		PTController.getInstance().post2MainThreadDelayed(
					new Runnable() {
						@Override
						public void run() {
							PTController.getInstance().getTrackManager()
									.trackEvent(
											new TrackManager.TrackEvent(
													"OPEN"));
						}
					},
					2000L);
	}
	
	private void removeReferrer(){
	
		SharedPreferences.Editor editor = getInstance().getContext()
				.getSharedPreferences("CyroZaReferrer", Context.MODE_PRIVATE).edit();
	
		editor.remove("Referrer");
	
		// commit writes synchronously, so the referrer is gone from storage before the action info
		// is sent.
		editor.commit();
	}

	private String readReferrer() {

		Context mContext = getInstance().getContext();

		// The application context is preferred for reading preferences; the stored context is used
		// only when it has none.
		if (mContext.getApplicationContext() != null) {
			mContext = mContext.getApplicationContext();
		}

		String result = mContext
				.getSharedPreferences("CyroZaReferrer", Context.MODE_PRIVATE)
				.getString("Referrer", null);

		return result;
	}

	/**
	 * @return Current Context.
	 */
	public Context getContext() {

		Context result = null;

		if (contextReference == null) {
			throw new RuntimeException("ContextReference is null.");
		}

		// A cleared soft reference raises a RuntimeException instead of returning null.
		if (contextReference.get() == null) {
			throw new RuntimeException("Cannot get context from reference.");
		} else {
			result = contextReference.get();
		}

		return result;
	}

	/**
	 * Get app id.
	 */
	public String getAppId() {
		// Each read is logged under the class tag, as is each setAppId write below.
		Log.d(TAG,"getAppId => "+appId);
		return appId;
	}

	public void setAppId(String appId) {
		Log.d(TAG,"setAppId => "+appId);
		this.appId = appId;
	}

	/**
	 * Get app key.
	 */
	public String getAppKey() {
		return appKey;
	}

	/**
	 * Get app language.
	 */
	public String getAppLanguage() {
		return appLanguage;
	}

	/**
	 * Get channel id.
	 */
	public String getChannelId() {
		return channelId;
	}

	/**
	 * Get Default network client
	 * 
	 * @return
	 */
	public PTNetworkClient getClient() {
		return defaultClient;
	}

	/**
	 * Get extra attribute in XML by key.
	 * 
	 * @param key
	 * @return
	 */
	public String getExtraAttribute(String key) {
		return extraAttrMap.get(key);
	}

	/**
	 * @return Extra map in xml.
	 */
	public Map<String, String> getExtraAttributeMap() {
		return extraAttrMap;
	}

	/**
	 * Get current screen orientation.
	 */
	public int getScreenOrientation() {
		return screenOrientation;
	}

	/**
	 * @return Statistic manager.
	 */
	public StatisticManager getStatisticManager() {
		return statisticManager;
	}

    /**
     * @return System info manager.
     */
    public SystemInfo getSystemInfo() {
        return systemInfo;
    }

	/**
	 * @return Third platform manager.
	 */
	public ThirdPlatformManager getThirdPlatformManager() {
		return thirdPlatformManager;
	}

	/**
	 * @return Track manager.
	 */
	public TrackManager getTrackManager() {
		return trackManager;
	}

	/**
	 * Post to the main thread.
	 *
	 * @param runnable
	 */
	public void post2MainThread(Runnable runnable) {
		mainThreadHandler.post(runnable);
	}


	/**
	 * Post to the main thread.
	 *
	 * @param runnable
	 * @param delayTime
	 */
	public void post2MainThreadDelayed(Runnable runnable, long delayTime) {
		mainThreadHandler.postDelayed(runnable,delayTime);
	}

	/**
	 * Show toast
	 *
	 * @param message
	 */
	public void showToast(final String message) {
		post2MainThread(new Runnable() {
			@Override
			public void run() {

				// One Toast is created lazily and reused, so a new message replaces the text of
				// any toast still on screen instead of stacking.
				if (commonToast == null) {
					commonToast = Toast.makeText(PTController.this.getContext(),
							message, Toast.LENGTH_SHORT);
					commonToast.setGravity(Gravity.CENTER, 0, 0);
				}
				commonToast.setDuration(Toast.LENGTH_SHORT);
				// Text and duration are reset on each call because the reused toast still holds
				// the previous values.
				commonToast.setText(message);
				commonToast.show();
			}
		});
	}
}
