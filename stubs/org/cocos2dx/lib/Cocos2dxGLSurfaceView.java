// Stand-in for the Cocos2d-x engine's GL view: only the layout values that the game sets on it.
package org.cocos2dx.lib;

import android.graphics.Point;
import android.graphics.Rect;

public class Cocos2dxGLSurfaceView {
    public static Rect theCharBtnPos;
    public static Point theGLSize;
}
