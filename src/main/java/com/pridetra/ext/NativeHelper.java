/*
 * Static helper methods that let the game's script layer reach Android: device, locale and network
 * queries, storage paths, settings, dialogs, and app exit and restart. Most methods work through
 * the one activity returned by CommonActivity.getInstance(), so they need that instance to exist
 * when called. Script code is run on the cocos2d GL thread through executeJS, while numbered
 * commands are packed by invoke and sendMessage into Message objects for
 * CommonActivity.theMsgHandler. Shared static state is limited to the cached manifest meta-data,
 * the build.prop lines and strSysInfo. Most lookups catch their exceptions and return "", 0, false
 * or null instead of throwing.
 */
package com.pridetra.ext;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.pridetra.CommonActivity;
import com.pridetra.obb.ResourcesUtil;
import com.peltetra.framework.controller.impl.RSDKPlatform;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class NativeHelper {
	/**
	 * Returned as is by getSystemInfo; it starts as null, and nothing in this class assigns it.
	 */
	public static String strSysInfo = null;
	/**
	 * Manifest meta-data Bundle, filled on the first getMetaData call and reused by later calls.
	 */
	private static Bundle metaData = null;
	/**
	 * Each field holds the whole matching build.prop line, key included (for example
	 * "ro.product.model=X"), not just the value after '='.
	 */
	public static String sysMODEL = "", sysPRODUCT = "", sysFINGERPRINT = "";
	
	/**
	 * Scans /system/build.prop line by line. A later matching line overwrites an earlier one. If
	 * the file is absent the fields keep their "" defaults, but any read error sets all three to
	 * null.
	 */
	public static void checkSys() {
		try {
			File f = new File("/system/build.prop");
			if (!f.isFile() || !f.exists()) {
				return;
			}
			InputStreamReader inputStreamRd = new InputStreamReader(new FileInputStream(f), "ASCII");
			BufferedReader reader = new BufferedReader(inputStreamRd);
			String s;
			while ((s = reader.readLine()) != null) {
				// indexOf must be greater than 0, so a key must be preceded by a prefix such as
				// "ro" to match; a line that starts with ".product.model=" is ignored.
				if (s.indexOf(".product.model=") > 0) {
					sysMODEL = s;
				} else if (s.indexOf(".build.fingerprint=") > 0) {
					sysFINGERPRINT = s;
				} else if (s.indexOf(".product.name=") > 0) {
					sysPRODUCT = s;
				}
			}
			reader.close();
		} catch (Exception e) {
			sysMODEL = null;
			sysPRODUCT = null;
			sysFINGERPRINT = null;
		}
	}

	@SuppressWarnings("unchecked")
	private static void closeActivities() {
		try {
			Log.d("debug", "closeActivities");
			Class activityThread = Class.forName("android.app.ActivityThread");
			Method m = activityThread.getMethod("currentActivityThread", new Class[] {});
			Object currentActivityThread = m.invoke(activityThread, new Object[] {});
			Field mActivities = activityThread.getDeclaredField("mActivities");
			mActivities.setAccessible(true);
			Map<Object, Object> activities = (Map<Object, Object>) mActivities.get(currentActivityThread);
			Set<Entry<Object, Object>> entries = activities.entrySet();
			for (Entry<Object, Object> entry : entries) {
				Object activityRecord = entry.getValue();
				Class cls = null;
				// The record class has had different names across Android releases, so both names
				// are tried.
				Class arr[] = activityThread.getDeclaredClasses();
				for (int i = 0; i < arr.length; i++) {
					 Class c = arr[i];
					 if(c.getSimpleName().equals("ActivityRecord")|| c.getSimpleName().equals("ActivityClientRecord")){
						 cls = c;
						 break;
					 }
				}
				Field paused = cls.getDeclaredField("paused");
				paused.setAccessible(true);
				boolean isPaused = (Boolean) paused.get(activityRecord);
				Field stopped = cls.getDeclaredField("stopped");
				stopped.setAccessible(true);
				boolean isStopped = (Boolean) stopped.get(activityRecord);
				if (isPaused || isStopped) {
					Field activity = cls.getDeclaredField("activity");
					activity.setAccessible(true);
					Activity activityInId = (Activity) activity.get(activityRecord);
					Log.d("debug", "finish:" + activityInId.toString());
					activityInId.finish();
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Creates each missing path prefix in turn: "/a/b" splits into "", "a", "b", and the prefixes
	 * up to "/a" and then "/a/b" are checked. It returns false at the first prefix that is missing
	 * and cannot be made, and true when the path already exists.
	 */
	public static boolean createDir(String dirPath) {
		File file = new File(dirPath);
		if (!file.exists()) {
			String[] dirs = dirPath.split("/");
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < dirs.length; i++) {
				buffer.append("/").append(dirs[i]);
				File subPath = new File(buffer.toString());
				if (!subPath.exists() && !subPath.mkdir()) {
					return false;
				}
			}
		}
		return true;
	}

	public static void executeJS(final String param) {
		Cocos2dxActivity activity = (Cocos2dxActivity) Cocos2dxActivity
				.getContext();
		// The JavaScript engine is driven from the GL thread, so the string is queued there rather
		// than run on the caller's thread.
		activity.runOnGLThread(new Runnable() {

			@Override
			public void run() {
				Cocos2dxJavascriptJavaBridge.evalString(param);
			}
		});
	}

	/**
	 * First finishes background activities, then the main one, then kills the process. The kill
	 * and System.exit run even if finishing throws.
	 */
	public static void exitApp() {
		try {
			Log.d("debug", "exitApp");
			closeActivities();
			CommonActivity.getInstance().finish();
		} catch (Exception e) {
		}
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}
	
	public static String getAndroidId() {
		CommonActivity activity = CommonActivity.getInstance();
		String andId = null;
		try {
			andId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {}
		// A null or empty Android ID is turned into "", so callers never get null.
		andId = TextUtils.isEmpty(andId) ? "" : andId;
		return andId;
	}

	public static String getCVersion() {
		return "2";
	}
	
	public static String getCountry() {
		String country = Locale.getDefault().getCountry();
		log("Country is " + country);
		return country;
	}

	public static String getDeviceName() {
		String deviceName = Build.MODEL;
		log("DeviceName is " + deviceName);
		return deviceName;
	}

	public static String getDeviceVersion() {
		String version = Build.VERSION.RELEASE;
		log("DeviceVersion is " + version);
		return version;
	}

	public static String getIMEI() {
		CommonActivity activity = CommonActivity.getInstance();
		String imei = null;
		try {
			TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
			imei = tm.getDeviceId();
		} catch (Exception e) {}
		// getDeviceId can throw, for example without permission; both that case and an empty
		// result give "".
		imei = TextUtils.isEmpty(imei) ? "" : imei;
		return imei;
	}

	/**
	 * Uses <sdcard>/data/data/<package>/head when external storage is mounted, otherwise <internal
	 * files>/head. The folder is created if needed and a ".nomedia" entry is added with mkdir when
	 * absent.
	 */
	public static String getImageCachePath() {
		String dir;
		String sdcard = getSDcardPath();
		if (sdcard == null) {
			dir = CommonActivity.getInstance().getFilesDir().getAbsolutePath() + File.separator + "head";
		} else {
			dir = sdcard + File.separator + "data" + File.separator + "data"
					+ File.separator + CommonActivity.getInstance().getPackageName() + File.separator
					+ "head";
		}
		createDir(dir);
		File f = new File(dir, ".nomedia");
		if (!f.exists()) {
			f.mkdir();
		}
		log(dir);
		return dir;
	}

	public static String getLanguage() {
		String language = Locale.getDefault().getLanguage();
		// Only Chinese is split by region: zh with CN gives "zh-CN", and any other region, an
		// empty one included, gives "zh-TW". Other languages return the bare code, such as "en".
		if (language.equals("zh")) {
			String country = Locale.getDefault().getCountry();
			language = language + "-" + country;
			if (!language.equals("zh-CN"))
				language = "zh-TW";
		}
		log("Language is " + language);
		return language;
	}
	
	public static String getMacAddress() {
		CommonActivity activity = CommonActivity.getInstance();
		String macAddress = null;
		try {
			WifiManager wifiManager = (WifiManager) activity.getApplicationContext()
					.getSystemService(Context.WIFI_SERVICE);
			if (wifiManager != null) {
				WifiInfo info = wifiManager.getConnectionInfo();
				if (info != null) {
					macAddress = info.getMacAddress();
				}
			}
		} catch (Exception e) {}
		// A missing Wi-Fi manager, no connection info or an exception all give "".
		macAddress = TextUtils.isEmpty(macAddress) ? "" : macAddress;
		return macAddress;
	}

	public static String getMetaData(String name) {
		String ret = "";
		try {
			// The Bundle is loaded once and kept in metaData. If the app has no meta-data it stays
			// null, the get below throws, and "" is returned.
			if (null == metaData) {
				Activity activity = CommonActivity.getInstance();
				ApplicationInfo appInfo = activity.getPackageManager()
						.getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
				metaData = appInfo.metaData;
			}
			Object obj = metaData.get(name);
			// Non-string values are converted with toString, so an integer entry 5 comes back as
			// "5".
			ret = obj == null ? "" : obj.toString();
			if (ret == null) {
				ret = "";
			}
			log(name + "=" + ret);
		} catch (Exception e) {}
		return ret;
	}

	public static String getPlatID() {
		String id = RSDKPlatform.getInstance().getSubAppId();
		System.out.println("appID:" + id);
		return id;
	}

	/**
	 * Reads a public static int field by name, such as a resource id in an R class; the argument
	 * to get is ignored for static fields. A missing field logs the error and gives 0.
	 */
	public static int getResId(Class<?> cls, String res) throws Exception {
		if (cls != null) {
			try {
				Field field = cls.getField(res);
				if (field != null) {
					return (Integer) field.get(cls);
				}
			} catch (Exception e) {
				log(e);
			}
		}
		return 0;
	}

	public static int getResId(String packageName, String type, String res) throws Exception {
		Class<?> cls = null;
		try {
			// Builds the nested R class name: ("com.x", "drawable", "icon") looks up field icon in
			// com.x.R$drawable.
			cls = Class.forName(packageName + ".R$" + type);
			if (cls != null) {
				Field field = cls.getField(res);
				if (field != null) {
					return (Integer) field.get(cls);
				}
			}
		} catch (Exception e) {
			log(e);
		}
		return 0;
	}

	/**
	 * Returns null when storage is not mounted or the path cannot be resolved; getImageCachePath
	 * uses this null to fall back to internal storage.
	 */
	public static String getSDcardPath() {
		String sdcard = null;
		try {
			if (isAvaiableSDcard()) {
				sdcard = Environment.getExternalStorageDirectory().getCanonicalPath();
			}
		} catch (Exception e) {
			log(e);
		}
		return sdcard;
	}
	
	public static String getSimType() {
    	TelephonyManager tm = (TelephonyManager) CommonActivity.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
    	if (tm != null) {
	    	String operator = tm.getSimOperator();
	    	if (!TextUtils.isEmpty(operator)) {
				// getSimOperator gives the MCC and MNC digits, so a result looks like "SIM_"
				// followed by those digits. Without a SIM or a telephony service the result is
				// "SIM_TYPE_NOCARD".
				return "SIM_" + operator;
			}
    	}
		return "SIM_TYPE_NOCARD";
	}

	public static String getSystemInfo() {
		return strSysInfo;
	}
	
	/**
	 * Reads a string from Settings.System; a missing key or a read error gives "".
	 */
	public static String getValue(String key) {
		String value = "";
		try {
			value = Settings.System.getString(CommonActivity.getInstance().getContentResolver(), key);
			value = value == null ? "" : value;
		} catch (Exception e) {
			log(e);
		}
		return value;
	}
	
	public static int getVersionCode() {
		int version = 0;
		try {
			String pak = CommonActivity.getInstance().getPackageName();
			PackageInfo pi = CommonActivity.getInstance().getPackageManager().getPackageInfo(pak,
					PackageManager.GET_CONFIGURATIONS);
			// Any lookup failure leaves the default 0.
			version = pi.versionCode;
			log("VersionCode:" + version);
		} catch (Exception e) {
			log(e);
		}
		return version;
	}

	public static String getVersionName() {
		String version = "";
		try {
			String pak = CommonActivity.getInstance().getPackageName();
			PackageInfo pi = CommonActivity.getInstance().getPackageManager().getPackageInfo(pak,
					PackageManager.GET_CONFIGURATIONS);
			version = pi.versionName;
			log("VersionName:" + version);
		} catch (Exception e) {
			log(e);
		}
		return version;
	}

	public static String getWifiApnName() {
		String apn = "";

		// Returns the SSID of the current Wi-Fi connection, or "" when there is no Wi-Fi manager
		// or connection info.
		WifiManager wifiManager = (WifiManager) CommonActivity.getInstance().getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);

		if (wifiManager != null) {
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			if (wifiInfo != null) {
				apn = wifiInfo.getSSID();
			}
		}
		return apn;
	}

	/*
	 * The string arguments are sent as a Bundle in msg.obj: "count" holds the
	 * number of strings, which are stored under "msg1", "msg2", ...
	 */

	public static void invoke(int cmd) {
		// With no string arguments an empty message carrying only cmd is sent. Nothing is sent
		// while the handler is null.
		if (CommonActivity.theMsgHandler != null) {
			CommonActivity.theMsgHandler.sendEmptyMessage(cmd);
		}
	}

	public static void invoke(int cmd, String arg0) {
		// For example invoke(7, "a") sends what=7 with obj={count=1, msg1="a"}. The same layout is
		// extended by the overloads below.
		Bundle data = new Bundle();
		data.putInt("count", 1);
		data.putString("msg1", arg0);
		sendMessage(cmd, data);
	}

	public static void invoke(int cmd, String arg0, String arg1) {
		Bundle data = new Bundle();
		data.putInt("count", 2);
		data.putString("msg1", arg0);
		data.putString("msg2", arg1);
		sendMessage(cmd, data);
	}

	public static void invoke(int cmd, String arg0, String arg1, String arg2) {
		Bundle data = new Bundle();
		data.putInt("count", 3);
		data.putString("msg1", arg0);
		data.putString("msg2", arg1);
		data.putString("msg3", arg2);
		sendMessage(cmd, data);
	}

	public static void invoke(int cmd, String arg0, String arg1, String arg2,
			String arg3) {
		Bundle data = new Bundle();
		data.putInt("count", 4);
		data.putString("msg1", arg0);
		data.putString("msg2", arg1);
		data.putString("msg3", arg2);
		data.putString("msg4", arg3);
		sendMessage(cmd, data);
	}

	public static void invoke(int cmd, String arg0, String arg1, String arg2,
			String arg3, String arg4) {
		Bundle data = new Bundle();
		data.putInt("count", 5);
		data.putString("msg1", arg0);
		data.putString("msg2", arg1);
		data.putString("msg3", arg2);
		data.putString("msg4", arg3);
		data.putString("msg5", arg4);
		sendMessage(cmd, data);
	}

	public static boolean isAvaiableSDcard() {
		boolean avaiable = false;
		try {
			// Only the fully mounted state counts, so read-only or removed storage gives false.
			avaiable = Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState());
		} catch (Exception e) {
			log(e);
		}
		return avaiable;
	}

	public static boolean isWifiEnabled() {
		// Defaults to true, so a failed lookup reports Wi-Fi as enabled.
		boolean ret = true;
		try {
			ret = ((WifiManager) CommonActivity.getInstance().getApplicationContext()
					.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled();
		} catch (Exception e) {
			log(e);
		}
		return ret;
	}

	public static void killOtherApp(Context appContext, String pkgName) {
		int sdk = Build.VERSION.SDK_INT;
		ActivityManager activityManager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcessList = activityManager
				.getRunningAppProcesses();
		// Compared against each process pid so this app never kills itself.
		int self = android.os.Process.myPid();
		int count = appProcessList.size();
		for (int i = 0; i < count; i++) {
			try {
				ActivityManager.RunningAppProcessInfo appProcess = appProcessList.get(i);
				String processName = appProcess.processName;
				// Every importance is IMPORTANCE_FOREGROUND or above. Only a non-system process
				// whose name equals pkgName and that is not this process gets killed, and the loop
				// stops after the first kill. A lookup failure skips just that entry.
				int importance = appProcess.importance;
				// getApplicationInfo throws for process names that are not package names, such as
				// a ":remote" process, and the catch below then skips that entry.
				ApplicationInfo applicationInfo = appContext.getPackageManager().getApplicationInfo(processName,
						PackageManager.GET_DISABLED_COMPONENTS | PackageManager.GET_UNINSTALLED_PACKAGES);
				if (importance >= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
						&& sdk > Build.VERSION_CODES.FROYO && appProcess.pid != self && processName.equals(pkgName)
						&& (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
					activityManager.killBackgroundProcesses(processName);
					Log.v("debug", "kill : " + processName + " , " + importance);
					break;
				}
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Logs only the exception message, so an exception with a null or empty message produces no
	 * output.
	 */
	public static void log(final Exception e) {
		if (null != e) {
			log(e.getMessage());
		}
	}

	/**
	 * Null or empty messages are dropped. All output goes to the "debug" tag.
	 */
	public static void log(final String msg) {
		if (!TextUtils.isEmpty(msg)) {
			Log.d("debug", msg);
		}
	}

	public static void log(final String msg, final Exception e) {
		if (null != msg) {
			Log.d("debug", msg);
		}
		if (null != e) {
			log(e.getMessage());
		}
	}
	
	/**
	 * Returns the MD5 of the UTF-8 bytes as 32 lower-case hex digits. Null input or a missing
	 * algorithm gives "".
	 */
	public static String md5(String str) {
		String ret = "";
		try {		      
			MessageDigest digest = MessageDigest.getInstance("MD5");
		    byte[] result = digest.digest(str.getBytes("UTF-8"));
		    StringBuilder sb = new StringBuilder(result.length << 1);
		    for (byte b : result) {
		    	// toHexString drops leading zeros, so a byte 0x0a would give "a"; the added "0"
		    	// keeps two digits per byte.
		    	if ((b&0xff) < 0x10) sb.append("0");
		    	sb.append(Integer.toHexString(b&0xff));
		    }
		    ret = sb.toString();
		} catch (Exception e) {}
		return ret;
	}
	
	public static int networkReachable() {
		boolean netWorkReachable = false;
		try {
			NetworkInfo networkInfo =
					((ConnectivityManager) CommonActivity.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
			// No active network counts as unreachable. The result is 1 for reachable and 0
			// otherwise, failure included.
			netWorkReachable = networkInfo == null ? false : networkInfo.isAvailable();
		} catch (Exception e) {
			log("Fail to check network status", e);
		}
		log("NetWork reachable : " + netWorkReachable);
		return netWorkReachable ? 1 : 0;
	}

	public static void openUrl(String fullUrl) {
		if (!TextUtils.isEmpty(fullUrl)) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fullUrl));
			// NO_HISTORY keeps the viewer activity out of the back stack once the user leaves it.
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			CommonActivity.getInstance().startActivity(intent);
		}
	}

	/**
	 * Finishes background activities, then relaunches the app's launch intent in a new task that
	 * replaces the old one, and kills this process so the relaunch starts in a fresh process.
	 * Older releases use ActivityManager.restartPackage instead.
	 */
	public static void restart() {
		Log.d("debug", "restart");
		closeActivities();
		Context ctx = CommonActivity.getInstance();
		if (null == ctx) {
			return;
		}
		Intent i = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
		// If reading SDK_INT fails, the code assumes Honeycomb and takes the new-task path.
		int sdkVer = Build.VERSION_CODES.HONEYCOMB;
		try {
			sdkVer = Build.VERSION.SDK_INT;
		} catch (Exception e) {
		}
		if (sdkVer >= Build.VERSION_CODES.HONEYCOMB) {
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			ctx.startActivity(i);
			android.os.Process.killProcess(android.os.Process.myPid());
		} else {
			ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
			am.restartPackage(ctx.getPackageName());
		}
		Log.d("debug", "----------------reload-----------------");
	}
	
	/**
	 * Writes the bitmap as PNG to <internal files>/<rootDir>/<fileName> and returns that absolute
	 * path. The result is "" if any of the three object arguments is null. PNG is lossless, so
	 * quality has no effect on the output.
	 */
	public static String saveBitmap(String fileName, Bitmap bitmap, int quality, String rootDir) {
		String ret = "";
		if (null != fileName && null != bitmap && null != rootDir) {
			File xFile = null;
			File dir = new File(CommonActivity.getInstance().getFilesDir(), rootDir);
			createDir(dir.getAbsolutePath());
			FileOutputStream fos = null;
			try {
				xFile = new File(dir, fileName);
				fos = new FileOutputStream(xFile);
				if (null != fos) {
					bitmap.compress(Bitmap.CompressFormat.PNG, quality, fos);
					fos.close();
					// Clearing fos stops the finally block from closing the stream a second time.
					fos = null;
				}
			} catch (Exception e) {
				log(e);
			} finally {
				if (null != fos) {
					try {
						fos.close();
					} catch (Exception e) {
						log(e);
					}
				}
			}
			ret = xFile == null ? "" : xFile.getAbsolutePath();
		}
		return ret;
	}
	
	public static void sendMessage(int cmd, Object message) {
		if (CommonActivity.theMsgHandler != null) {
			// Message.obtain sets the target handler, what=cmd and obj=message in one call;
			// nothing is sent if the handler is null.
			Message m = Message.obtain(CommonActivity.theMsgHandler, cmd, message);
			CommonActivity.theMsgHandler.sendMessage(m);
		}
	}
	
	public static void setValue(String key, String value) {
		try {
			Settings.System.putString(CommonActivity.getInstance().getContentResolver(), key, value);
		} catch (Exception e) {
			log(e);
		}
	}
	
	/**
	 * Builds a dialog with the app icon. An empty title falls back to the app label, and a button
	 * is only added when its label is non-empty. Any exception means no dialog is shown, with no
	 * error reported.
	 */
	public static void showAlertDialog(String title, String msg, String btnYESLabel, String btnNOLabel) {
		try {
			Activity activity = CommonActivity.getInstance();
			AlertDialog dialog = new AlertDialog.Builder(activity).create();
			dialog.setIcon(ResourcesUtil.getDrawableId(activity, "icon"));
			if (!TextUtils.isEmpty(title)) {
				dialog.setTitle(title);
			} else {
				PackageManager pm = activity.getPackageManager();
				dialog.setTitle(activity.getApplicationInfo().loadLabel(pm).toString());
			}
			dialog.setMessage(msg);
			if (!TextUtils.isEmpty(btnYESLabel)) {
				dialog.setButton(AlertDialog.BUTTON_POSITIVE, btnYESLabel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						log("Dialog.OnClickListener.BUTTON_POSITIVE");
						// The positive button tells the activity to handle command 2, then
						// finishes it and ends the process.
						CommonActivity.getInstance().handleMessage(2, null);
						CommonActivity.getInstance().finish();
						android.os.Process.killProcess(android.os.Process.myPid());
						System.exit(0);
					}
				});
			}
			if (!TextUtils.isEmpty(btnNOLabel)) {
				dialog.setButton(AlertDialog.BUTTON_NEGATIVE, btnNOLabel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
					}
				});
			}
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface arg0, int code, KeyEvent event) {
					if (code == KeyEvent.KEYCODE_BACK)
						log("Dialog.OnKeyListener.KEYCODE_BACK");
					// Returning false leaves the key unhandled, so Back still cancels the dialog
					// and fires the cancel listener below.
					return false;
				}
			});
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					log("Dialog.OnCancelListener");
				}
			});
			dialog.show();
		} catch (Exception e) {}
	}
}
