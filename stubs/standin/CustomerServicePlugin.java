// Stand-in for a channel's customer-service plugin (type 0, beside the user plugin): marked by
// isCustomerServicePlugin, it logs the FAQ page that showFAQs is asked to show.
package standin;

import android.content.Context;

import com.peltetra.framework.java.RSDKListener;
import com.peltetra.framework.java.RSDKParam;

public class CustomerServicePlugin extends StandinPlugin {
    public CustomerServicePlugin(Context context, RSDKListener listener) {
        super(context, listener);
    }

    public void isCustomerServicePlugin() {
    }

    public void showFAQs(RSDKParam param) {
        log("showFAQs " + param.getValue());
    }
}
