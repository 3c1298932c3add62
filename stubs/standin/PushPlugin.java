// Stand-in for a channel's push plugin (type 5): startPush reports code 1 with a new token; the other calls are
// logged.
package standin;

import android.content.Context;

import com.peltetra.framework.java.RSDKListener;

import java.util.ArrayList;
import java.util.UUID;

public class PushPlugin extends StandinPlugin {
    public PushPlugin(Context context, RSDKListener listener) {
        super(context, listener);
    }

    public void startPush() {
        listener.onCallBack(1, UUID.randomUUID().toString());
    }

    public void closePush() {
        log("closePush");
    }

    public void setAlias(String alias) {
        log("setAlias " + alias);
    }

    public void delAlias(String alias) {
        log("delAlias " + alias);
    }

    public void setTags(ArrayList<String> tags) {
        log("setTags " + tags);
    }

    public void delTags(ArrayList<String> tags) {
        log("delTags " + tags);
    }
}
