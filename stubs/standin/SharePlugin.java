// Stand-in for a channel's share plugin (type 2): reports init code 0, and each share as done (code 23).
package standin;

import android.content.Context;

import com.peltetra.framework.java.RSDKListener;

import java.util.Map;

public class SharePlugin extends StandinPlugin {
    public SharePlugin(Context context, RSDKListener listener) {
        super(context, listener);
        listener.onCallBack(0, "share init success");
    }

    public void share(Map<String, String> info) {
        log("share " + info);
        listener.onCallBack(23, info.get("data"));
    }
}
