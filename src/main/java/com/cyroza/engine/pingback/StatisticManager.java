/*
 * Builds each BI record from the controller's app id, channel id, language and SDK version, the
 * current time, the caller's params and the device fields of SystemInfo, then adds either an
 * action number or a page and event id. The record's JSON text is posted through the controller's
 * network client to the BI agent. When that post is refused or fails, the same text is posted once
 * to the backup agent, whose answer is ignored.
 */
package com.cyroza.engine.pingback;

import com.cyroza.engine.PTRunConfig;
import com.cyroza.engine.controller.PTController;
import com.cyroza.engine.manager.Manager;
import com.cyroza.network.NetworkUtil;
import com.cyroza.network.PTNetworkClient;
import com.cyroza.utils.PTDebug;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the BI records: one JSON object each, posted to the BI agent and, when it refuses, to the
 * backup agent.
 */
public class StatisticManager implements Manager {

	@Override
	public void init(PTRunConfig config) {
	}

	@Override
	public void release() {
	}

	/**
	 * @param actionType 0 for the open action, 1 for the online heartbeat.
	 */
	public void sendActionInfo(int actionType, Map<String, String> params) {
		// A JSONException while building the record is logged and the record is dropped, so
		// nothing is posted.
		try {
			JSONObject record = newRecord(params);
			record.put("action", actionType);
			send(record);
		} catch (JSONException e) {
			PTDebug.log_warning(e);
		}
	}

	/**
	 * Page events carry no action field, only the page and event ids on top of the common fields.
	 */
	public void sendActionInfo(String pageID, String eventID, Map<String, String> params) {
		try {
			JSONObject record = newRecord(params);
			record.put("page_id", pageID);
			record.put("event_id", eventID);
			send(record);
		} catch (JSONException e) {
			PTDebug.log_warning(e);
		}
	}

	/**
	 * The time is taken when the record is built, not when it is posted; null params become an
	 * empty params object.
	 */
	private JSONObject newRecord(Map<String, String> params) throws JSONException {
		PTController controller = PTController.getInstance();
		JSONObject record = new JSONObject();
		record.put("app_id", controller.getAppId());
		record.put("channel_id", controller.getChannelId());
		record.put("language", controller.getAppLanguage());
		record.put("sdk_version", PTController.SDK_VERSION);
		record.put("time", System.currentTimeMillis());
		record.put("params", params == null ? new JSONObject() : new JSONObject(params));
		controller.getSystemInfo().putInto(record);
		return record;
	}

	private void send(JSONObject record) {
		// The body is serialized once, so the backup agent receives exactly the text the BI agent
		// refused.
		final String body = record.toString();
		final PTNetworkClient client = PTController.getInstance().getClient();
		client.post(NetworkUtil.getBiagent(), body, new PTNetworkClient.ResponseCallback() {
			@Override
			public void onResponse(boolean accepted) {
				if (!accepted) {
					PTDebug.log_warning("StatisticManager", "BI agent refused the record, trying the backup agent");
					// Runs on the client's worker thread; with a null callback the backup post
					// ends the chain, so a record is posted at most twice.
					client.post(NetworkUtil.getBiagent_backup(), body, null);
				}
			}
		});
	}
}
