// Stand-in for a channel's plugin (the channel SDKs are not to be had here): the common part of the stand-in
// plugins listed in RSDK_PLUGINS. Each reports through the listener it was made with, as a channel SDK does.
package standin;

import android.content.Context;
import android.util.Log;

import com.peltetra.framework.java.RSDKListener;

public abstract class StandinPlugin {
    protected final Context context;
    public final RSDKListener listener;

    protected StandinPlugin(Context context, RSDKListener listener) {
        this.context = context;
        this.listener = listener;
    }

    protected void log(String msg) {
        Log.i(getClass().getSimpleName(), msg);
    }
}
