// Stand-in for a channel's analytics plugin (type 4): logs each event and its fields instead of sending them.
package standin;

import android.content.Context;

import com.peltetra.framework.java.RSDKListener;

import java.util.Map;
import java.util.TreeMap;

public class AnalyticsPlugin extends StandinPlugin {
    public AnalyticsPlugin(Context context, RSDKListener listener) {
        super(context, listener);
    }

    public void logEvent(String eventName, Map<String, String> params) {
        log(eventName + " " + new TreeMap<>(params));
    }
}
