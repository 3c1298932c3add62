// Stand-in for a channel's social plugin (type 3) with no social account behind it: reports init code 0, no
// friends (26), an empty profile (29), and each invitation as sent (24).
package standin;

import android.content.Context;

import com.peltetra.framework.java.RSDKListener;
import com.peltetra.framework.java.RSDKParam;

import java.util.Map;

public class SocialPlugin extends StandinPlugin {
    public SocialPlugin(Context context, RSDKListener listener) {
        super(context, listener);
        listener.onCallBack(0, "social init success");
    }

    public void getFriendsInfo(RSDKParam param) {
        log("getFriendsInfo " + param.getValue());
        listener.onCallBack(26, "[]");
    }

    public void getMyInfo(RSDKParam param) {
        log("getMyInfo " + param.getValue());
        listener.onCallBack(29, "{}");
    }

    public void inviteFriend(Map<String, String> info) {
        log("inviteFriend " + info);
        listener.onCallBack(24, info.get("data"));
    }
}
