/*
 * Holds the startup settings for the SDK: app credentials, channel, language, screen orientation,
 * feature flags, analytics endpoints, and the lists of enabled third-party platforms and trackers.
 * An instance is filled either through the public constructor plus setters, or by initFromXML,
 * which reads an asset file. initFromXML walks a single RunConfig element's attributes and the
 * child elements of ThirdPlatform and Tracker sections. Attributes it does not recognise are kept
 * in a string map. The finished object is handed to the controller, which copies most values and
 * keeps a reference to the same extra-attribute map.
 */
package com.cyroza.engine;

import android.content.Context;
import android.widget.Toast;

import com.cyroza.engine.thirdplatform.ThirdPlatformConfig;
import com.cyroza.engine.track.TrackerConfig;
import com.cyroza.utils.PTDebug;
import com.cyroza.utils.PTNotProguard;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * This class used to set up a SDK runtime.
 */
public final class PTRunConfig implements PTNotProguard{

	// screen orientation
	public static final int SCREEN_ORIENTATION_AUTO = 0;
	/**
	 * Values 0, 1 and 2 are what getScreenOrientation returns; the XML parser maps the text
	 * LANDSCAPE or PORTRAIT to these and anything else to AUTO.
	 */
	public static final int SCREEN_ORIENTATION_PORTRAIT = 1;
	public static final int SCREEN_ORIENTATION_LANDSCAPE = 2;
	
	// App ID
	public static String SUBAPPID = ""; // overrides the XML appId when not empty


	/**
	 * False unless the XML has checkVersion="true" or setCheckVersion is called; exposed through
	 * enableCheckVersion rather than a get method.
	 */
	private boolean checkVersion;
	private Context context;

	private List<ThirdPlatformConfig> thirdPlatformList;// Third
														// Platform
	private List<TrackerConfig> trackerList;// Tracker
	/**
	 * Receives every RunConfig attribute the parser does not recognise plus values from
	 * setExtraAttribute; a repeated key keeps the last value put.
	 */
	private Map<String, String> extraAttrMap;

	/**
	 * No range check is done on this value, so setScreenOrientation can store numbers other than
	 * 0, 1 or 2.
	 */
	private int screenOrientation = SCREEN_ORIENTATION_AUTO;

	private String appId;
	private String appKey;
	private String channelId;

	/**
	 * Stays null unless a language attribute or setLocale supplies it; the controller then falls
	 * back to the device locale.
	 */
	private Locale locale;
	/**
	 * These three are filled only from the XML attributes biagentBackup, biagent and biSecret;
	 * there are no setters, so they stay null with the public constructor.
	 */
	private String biagent_backup;
	private String biagent;
	private String biSecret;
	private boolean debug;

	/**
	 * Both flags default to false and are set only from XML; the controller reads foreign to
	 * decide whether to send the open event at init.
	 */
	private boolean foreign;
	private boolean miitSwitch;

	/**
	 * 
	 * @param context
	 * @param appId
	 * @param appKey
	 * @param channelId
	 */
	public PTRunConfig(Context context, String appId, String appKey, String channelId) {
		// Unlike initFromXML, this path stores appId as given and does not consult SUBAPPID.
		this.context = context;

		this.appId = appId;
		this.appKey = appKey;
		this.channelId = channelId;

		// Lists start empty and grow only through addThirdPlatformSupport and the parser adding to
		// the tracker list.
		thirdPlatformList = new ArrayList<ThirdPlatformConfig>();
		trackerList = new ArrayList<TrackerConfig>();

		extraAttrMap = new HashMap<String, String>();

		this.debug = false;
		this.foreign = false;
		this.miitSwitch = false;
	}

	/**
	 * Used only by initFromXML; strings stay null, booleans false and orientation AUTO until
	 * matching attributes are read.
	 */
	private PTRunConfig(Context context) {
		this.context = context;

		thirdPlatformList = new ArrayList<ThirdPlatformConfig>();
		trackerList = new ArrayList<TrackerConfig>();

		extraAttrMap = new HashMap<String, String>();
	}

	/**
	 * Init from default XML.
	 * 
	 * @param context
	 * @return
	 */
	public static PTRunConfig initFromXML(Context context) {
		// Reads the asset named CyroZaSDK.xml from the app's assets directory.
		return initFromXML(context,"CyroZaSDK.xml");
	}
	
	/**
	 * Init from XML.
	 * 
	 * @param context
	 * @param XMLFileName
	 * @return
	 */
	public static PTRunConfig initFromXML(Context context,String XMLFileName) {
		
		// Built before parsing so that whatever was read before an error is still returned.
		PTRunConfig result = new PTRunConfig(context);
		InputStream assetInputStream = null;

		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser pullParser = factory.newPullParser();

			// A missing asset throws IOException here, which the catch below turns into a warning
			// and a toast.
			assetInputStream = context.getAssets().open(XMLFileName);

			pullParser.setInput(assetInputStream, "UTF-8");

			int eventType = pullParser.getEventType();
			// These flags mark whether the parser is currently between the start and end tags of a
			// ThirdPlatform or Tracker section; they decide how other start tags are read.
			boolean xmlPlatform = false;
			boolean trackerConfig = false;

			// getEventType is re-read at the top and next() is called at the bottom, so each pass
			// handles the event the previous next() reached.
			while (eventType != XmlPullParser.END_DOCUMENT) {
				eventType = pullParser.getEventType();

				if (eventType == XmlPullParser.START_TAG) {

					// RunConfig attributes are matched by exact, case-sensitive name.
					if (pullParser.getName().equals("RunConfig")) {

						int attrCount = pullParser.getAttributeCount();

						for (int i = 0; i < attrCount; i++) {
							String attrName = pullParser.getAttributeName(i);
							String attrValue = pullParser.getAttributeValue(i);

							if ("appId".equals(attrName)) {
								// A non-empty SUBAPPID wins over the XML value, e.g. SUBAPPID "A2"
								// with appId="A1" stores "A2"; it only takes effect when an appId
								// attribute is present.
								result.appId = SUBAPPID.isEmpty() ? attrValue:SUBAPPID;
								
							} else if ("appKey".equals(attrName)) {
								result.appKey = attrValue;
								
							} else if ("channelId".equals(attrName)) {
								result.channelId = attrValue;
								
							} else if ("language".equals(attrName)) {
								// The raw attribute text is used as the Locale's language, e.g.
								// language="en" gives a locale whose getLanguage() is "en".
								result.locale = new Locale(attrValue);
								
							} else if ("foreign".equals(attrName)) {
								// parseBoolean yields true only for "true" in any letter case; "1"
								// or "yes" give false.
								result.foreign = Boolean.parseBoolean(attrValue);
								
							} else if ("miitSwitch".equals(attrName)) {
								result.miitSwitch = Boolean.parseBoolean(attrValue);
								
							} else if ("checkVersion".equals(attrName)) {
								result.checkVersion = Boolean
										.parseBoolean(attrValue);

							} else if ("debug".equals(attrName)) {
								result.debug = Boolean.parseBoolean(attrValue);

							} else if ("screenOrientation".equals(attrName)) {
								// Case-insensitive match: "landscape" stores 2, "Portrait" stores
								// 1, and a missing or unknown value such as "sensor" stores 0.
								if ("LANDSCAPE".equalsIgnoreCase(attrValue)) {
									result.screenOrientation = SCREEN_ORIENTATION_LANDSCAPE;
								} else if ("PORTRAIT"
										.equalsIgnoreCase(attrValue)) {
									result.screenOrientation = SCREEN_ORIENTATION_PORTRAIT;
								} else {
									result.screenOrientation = SCREEN_ORIENTATION_AUTO;
								}
								
							} else if ("biagent".equals(attrName)) {
								result.biagent = attrValue;

							} else if ("biagentBackup".equals(attrName)) {
								result.biagent_backup = attrValue;

							} else if ("biSecret".equals(attrName)) {
								result.biSecret = attrValue;

							} else {
								// For example, <RunConfig appId="x" region="eu"/> leaves region
								// readable as getExtraAttribute("region").
								result.extraAttrMap.put(attrName, attrValue);

							}
						}
						
					} else if ("ThirdPlatform".equals(pullParser
							.getName())) {
						
						// The ThirdPlatform tag itself carries nothing; only its child elements
						// are read as platforms.
						xmlPlatform = true;
						
					} else if ("Tracker".equals(pullParser
							.getName())) {
						
						trackerConfig = true;
					} else {

						// Any other start tag is treated as a platform or tracker entry named by
						// its tag, but only while inside the matching section; outside both it is
						// ignored.
						Map<String, String> platformParam = null;

						if (xmlPlatform) {
							platformParam = new HashMap<String, String>();

							int attrCount = pullParser.getAttributeCount();

							boolean enabled = false;

							for (int i = 0; i < attrCount; i++) {

								String attrName = pullParser.getAttributeName(i);
								String attrValue = pullParser.getAttributeValue(i);

								// The enabled attribute is consumed here and not copied into the
								// parameter map.
								if ("enabled".equals(attrName)) {

									enabled = Boolean.parseBoolean(attrValue);

								} else {

									platformParam.put(attrName, attrValue);
								}
							}

							// An entry with no enabled attribute is skipped, e.g. <Foo
							// enabled="true" key="k"/> adds platform Foo with {key=k}, but <Foo
							// key="k"/> adds nothing.
							if (enabled) {
								result.addThirdPlatformSupport(pullParser.getName(), platformParam);
							}
						
						}

						if (trackerConfig) {

							Map<String, String> trackerParam = new HashMap<String, String>();

							int attrCount = pullParser.getAttributeCount();

							boolean enabled = false;

							for (int i = 0; i < attrCount; i++) {

								String attrName = pullParser.getAttributeName(i);
								String attrValue = pullParser.getAttributeValue(i);

								if ("enabled".equals(attrName)) {

									enabled = Boolean.parseBoolean(attrValue);

								} else {

									trackerParam.put(attrName, attrValue);
								}
							}

							if (enabled) {
								// Adds straight into the live list returned by getTrackerList.
								result.getTrackerList().add(new TrackerConfig(pullParser.getName(),
										trackerParam));
							}
						
						}
					}
				} else if (eventType == XmlPullParser.END_TAG) {
					// Leaving a section clears its flag, so later sibling tags outside it are not
					// read as entries.
					if ("ThirdPlatform"
							.equals(pullParser.getName())) {
						xmlPlatform = false;
					}
					if ("Tracker".equals(pullParser.getName())) {
						trackerConfig = false;
					}
				}

				// Advances the parser; at a start tag this moves to its first child or to its end
				// tag.
				pullParser.next();
			}
		} catch (Exception e) {

			// Any failure, including a missing file or malformed XML, is logged and reported by
			// toast, and parsing stops with the fields read so far.
			PTDebug.log_warning(e);
			Toast.makeText(context, "Cannot init RunConfig from XML.",
					Toast.LENGTH_SHORT).show();
		} finally {
			try {
				if (assetInputStream != null) {
					assetInputStream.close();
				}
			} catch (IOException e) {
				PTDebug.log_warning(e);
			}
		}

		// Never null; on failure the caller gets a partially or entirely unfilled configuration.
		return result;
	}

	/**
	 * Add third platform support.
	 * 
	 * @param platformCode
	 */
	public void addThirdPlatformSupport(String platformCode) {
		addThirdPlatformSupport(platformCode, null);
	}
	
	/**
	 * Add third platform support with attributes.
	 * 
	 * @param platformCode
	 * @param attrMap
	 */
	public void addThirdPlatformSupport(String platformCode,
			Map<String, String> attrMap) {
		// The one-argument overload passes null as the attribute map.
		thirdPlatformList.add(new ThirdPlatformConfig(platformCode, attrMap));
	}

	/**
	 * Check whether enable 3rd SDK version checker.
	 * 
	 * @return
	 */
	public boolean enableCheckVersion() {
		return checkVersion;
	}
	
	/**
	 * @return app ID
	 */
	public String getAppId() {
		return appId;
	}

	/**
	 * @return app key
	 */
	public String getAppKey() {
		return appKey;
	}

	/**
	 * get bi secret
	 * @return
	 */
	public String getBiSecret() {
		return biSecret;
	}
	
	public String getBiagent() {
		return biagent;
	}

	public String getBiagent_backup() {
		return biagent_backup;
	}

	/**
	 * @return channel ID.
	 */
	public String getChannelId() {
		return channelId;
	}
	
	/**
	 * @return Context.
	 */
	public Context getContext() {
		return context;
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
	 * @return Extra map.
	 */
	public Map<String, String> getExtraAttributeMap() {
		return extraAttrMap;
	}

	/**
	 * Get app language.
	 * 
	 * @return
	 */
	public Locale getLocale() {
		return locale;
	}

	/**
	 * @return Current screen orientation.
	 */
	public int getScreenOrientation() {
		return screenOrientation;
	}
	
	/**
	 * @return List that contains Third-Platform configuration info.
	 */
	public List<ThirdPlatformConfig> getThirdPlatformList() {
		// Returns the internal list itself, so callers that add to it change this configuration.
		return thirdPlatformList;
	}
	
	/**
	 * @return List that contains tracker configuration info.
	 */
	public List<TrackerConfig> getTrackerList() {
		return trackerList;
	}

	/**
	 * @return Whether debug mode 
	 */
	public boolean isDebug() {
		return debug;
	}

	/**
	 * @return Whether foreign user.
	 */
	public boolean isForeign() {
		return foreign;
	}

	/**
	 * @return Whether OAID feature switch.
	 */
	public boolean isMiitSwitch() {
		return miitSwitch;
	}

	/**
	 * Set app ID.
	 * @param appId
	 */
	public void setAppId(String appId){
		this.appId = appId;
	}
	
	/**
	 * Set app key.
	 * @param appKey
	 */
	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}
	
	/**
	 * Set channel id.
	 * @param channelId
	 */
	public void setChannelId(String channelId){
		this.channelId = channelId;
	}

	/**
	 * Set whether enable 3rd SDK version checker.
	 * @param b
	 */
	public void setCheckVersion (boolean b){
		this.checkVersion = b;
	}
	
	/**
	 * Set debug mode.
	 * @param debug
	 */
	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	/**
	 * Set extra attribute.
	 * @param key
	 * @param value
	 */
	public void setExtraAttribute(String key, String value) {
		extraAttrMap.put(key, value);
	}

	/**
	 * Set app language.
	 * 
	 * @param locale
	 */
	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	/**
	 * Set screen orientation.
	 * {@link PTRunConfig#SCREEN_ORIENTATION_LANDSCAPE}
	 * @param screenOrientation
	 */
	public void setScreenOrientation(int screenOrientation) {
		// The value is stored as given, with no check against the three constants.
		this.screenOrientation = screenOrientation;
	}
}
