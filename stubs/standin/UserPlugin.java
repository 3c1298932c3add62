// Stand-in for a channel's user plugin (type 0): one account per install, a guest until bound, always adult.
// Login reports code 2 with the account; account switch 15, logout 7, bind 22, anti-addiction 36. The custom
// functions that RSDKApi names are here too; bindAccount() without a parameter reports 1011 "1" (bound),
// checkServerState 1003 "1" (the server is open) and register 1012 "1" (registered).
package standin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.peltetra.framework.GameUserInfo;
import com.peltetra.framework.UserWrapper;
import com.peltetra.framework.java.RSDKListener;
import com.peltetra.framework.java.RSDKParam;
import com.pridetra.ext.NativeHelper;

import java.util.Currency;
import java.util.Locale;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class UserPlugin extends StandinPlugin {
    private static final String PID_PREFIX = "standin_";
    private boolean guest = true;

    public UserPlugin(Context context, RSDKListener listener) {
        super(context, listener);
        listener.onCallBack(0, "user init success");
    }

    private String pid() {
        SharedPreferences account = context.getSharedPreferences("standin_user", Context.MODE_PRIVATE);
        String pid = account.getString("pid", null);
        if (pid == null) {
            pid = String.valueOf(100000 + new Random().nextInt(900000));
            account.edit().putString("pid", pid).apply();
        }
        return pid;
    }

    public void login() throws JSONException {
        String pid = pid();
        String loginTime = String.valueOf(System.currentTimeMillis() / 1000);
        JSONObject user = new JSONObject();
        user.put("pid", pid);
        user.put("pid_prefix", PID_PREFIX);
        user.put("user_type", guest ? "0" : "1");
        user.put("custom_data", UserWrapper.getCustomData());
        user.put("rsdk_sign", NativeHelper.md5(PID_PREFIX + pid + loginTime));
        user.put("rsdk_login_time", loginTime);
        listener.onCallBack(2, user.toString());
    }

    public void accountSwitch() {
        listener.onCallBack(15, "account switched");
    }

    public void logout() {
        listener.onCallBack(7, "logged out");
    }

    public void bindAccount(RSDKParam param) {
        guest = false;
        listener.onCallBack(22, String.valueOf(param.getValue()));
    }

    public void bindAccount() {
        guest = false;
        listener.onCallBack(1011, "1");
    }

    public void antiAddictionQuery() {
        listener.onCallBack(36, "adult");
    }

    public String getHeyueTouristStaus() {
        return guest ? "1" : "0";
    }

    public String customAction() throws JSONException {
        return new JSONObject().put("currency", Currency.getInstance(Locale.getDefault()).getCurrencyCode()).toString();
    }

    public void setGameUserInfo(GameUserInfo info) {
        log("setGameUserInfo " + info.gameUserID + " " + info.gameUserName + " zone " + info.zoneID + " level " + info.level);
    }

    public void openUserCenter(RSDKParam param) {
        log("openUserCenter");
    }

    public void checkServerState(RSDKParam param) {
        log("checkServerState " + param.getValue());
        listener.onCallBack(1003, "1");
    }

    public void serviceCenter(RSDKParam param) {
        log("serviceCenter");
    }

    public void register() {
        log("register");
        listener.onCallBack(1012, "1");
    }

    public void showToolBar(RSDKParam param) {
        log("showToolBar " + param.getValue());
    }

    public void hideToolBar() {
        log("hideToolBar");
    }

    public void onStart() {
        log("onStart");
    }

    public void onRestart() {
        log("onRestart");
    }

    public void onResume() {
        log("onResume");
    }

    public void onPause() {
        log("onPause");
    }

    public void onStop() {
        log("onStop");
    }

    public void onDestroy() {
        log("onDestroy");
    }

    public void onNewIntent(Intent intent) {
        log("onNewIntent " + intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        log("onActivityResult " + requestCode + " " + resultCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        log("onRequestPermissionsResult " + requestCode);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        log("onWindowFocusChanged " + hasFocus);
    }
}
