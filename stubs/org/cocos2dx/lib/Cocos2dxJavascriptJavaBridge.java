// Stand-in for the Cocos2d-x engine's script bridge: there is no script engine here, so each script it is given
// is logged under the tag Cocos2dxJavascriptJavaBridge, showing what reached the script side.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static void evalString(String script) {
        Log.i("Cocos2dxJavascriptJavaBridge", script);
    }
}
