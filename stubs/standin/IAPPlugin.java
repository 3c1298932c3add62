// Stand-in for a channel's billing plugin (type 1): reports init code 5, and answers each payment unpaid (code 1)
// unless a test's own call to setPaid(true) switched it to paid (code 0).
package standin;

import android.content.Context;

import com.peltetra.framework.java.RSDKListener;

import java.util.Map;

public class IAPPlugin extends StandinPlugin {
    private static boolean paid = false;

    public IAPPlugin(Context context, RSDKListener listener) {
        super(context, listener);
        listener.onCallBack(5, "iap init success");
    }

    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public void payForProduct(Map<String, String> productInfo) {
        log("payForProduct " + productInfo);
        listener.onCallBack(paid ? 0 : 1, paid ? "paid" : "unpaid");
    }
}
