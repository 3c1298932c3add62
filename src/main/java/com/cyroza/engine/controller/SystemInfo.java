package com.cyroza.engine.controller;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.cyroza.engine.PTRunConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device and app fields that every BI record carries.
 */
public class SystemInfo {
	private final String model;
	private final String osVersion;
	private final String packageName;
	private final String appVersion;
	private final String androidId;

	/**
	 * Reads the fixed fields once, at construction; only the OAID is left for putInto to read
	 * later.
	 */
	public SystemInfo(PTRunConfig config) {
		Context context = config.getContext();
		model = Build.MODEL;
		osVersion = Build.VERSION.RELEASE;
		packageName = context.getPackageName();
		String version = "";
		// A failed lookup leaves the app version as "" instead of failing the constructor.
		try {
			version = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
		} catch (Exception e) {
		}
		appVersion = version;
		androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * Puts the fields into a record. The OAID is read at that moment, as it may arrive after init.
	 */
	public void putInto(JSONObject record) throws JSONException {
		record.put("model", model);
		record.put("os_version", osVersion);
		record.put("package", packageName);
		record.put("app_version", appVersion);
		record.put("android_id", androidId);
		// Until MiitHelper.OAID is set, the record has no "oaid" key at all rather than a null
		// one.
		if (MiitHelper.OAID != null) {
			record.put("oaid", MiitHelper.OAID);
		}
	}
}
