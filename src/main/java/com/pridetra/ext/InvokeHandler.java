/*
 * Runs commands posted as Messages onto this Handler's thread: each message's what code selects an
 * action and its obj carries a Bundle of string arguments under keys msg1 to msg4. Every message
 * is first given to CommonActivity.handleMessage when an activity instance exists, then matched
 * against the codes here: restart and exit, SDK initialization, the button rectangle and GL size
 * kept on Cocos2dxGLSurfaceView, and the RSDKApi calls. Any exception, such as a
 * ClassCastException for a non-Bundle obj or a NumberFormatException from parsing, is caught and
 * logged so it does not escape the handler.
 */
package com.pridetra.ext;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.pridetra.CommonActivity;
import com.pridetra.RSDKApi;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class InvokeHandler extends Handler
{
    @Override
    public final void handleMessage(Message msg)
    {
        try
        {
            CommonActivity activity = CommonActivity.getInstance();
            // A null obj gives a null bundle, which only fails in branches that read arguments
            // from it.
            Bundle bundle = (Bundle) msg.obj;

            NativeHelper.log("HandleMessage:" + msg.what);

            if(activity != null)
            {
                // The activity sees every code, including those also handled below.
                activity.handleMessage(msg.what, bundle);
            }

            if (msg.what == 1) // 重启
            {
                NativeHelper.restart();
            }
            else if (msg.what == 2) // 退出
            {
                NativeHelper.exitApp();
            }
            else if (msg.what == 3) // 退出游戏
            {
                // Exiting the game needs a live activity; without one the message does nothing
                // here.
                if (activity!=null)
                {
                    RSDKApi.exitGame();
                }

            }
            else if (msg.what == 9)
            {
                String apkUrl = bundle.getString("msg1");
                String md5 = bundle.getString("msg2");
                NativeHelper.log("initSDK:" + apkUrl);
                NativeHelper.log("initSDK:" + md5);
                CommonActivity.getInstance().initSDK(apkUrl,md5);
            }
            // 设置角色按钮位置
            else if (msg.what == 105)
            {
                String xStr = bundle.getString("msg1");
                String yStr = bundle.getString("msg2");
                String widthStr = bundle.getString("msg3");
                String heightStr = bundle.getString("msg4");
                // All four strings must be non-empty, otherwise any earlier rectangle is kept.
                // Rect takes left, top, right and bottom, so x=10, y=20, width=100, height=40
                // gives Rect(10,20,110,60).
                if (!TextUtils.isEmpty(xStr) &&
                        !TextUtils.isEmpty(yStr) &&
                        !TextUtils.isEmpty(widthStr) &&
                        !TextUtils.isEmpty(heightStr))
                {
                    NativeHelper.log("("+xStr+","+yStr+","+widthStr+","+heightStr+")");
                    int x = Integer.parseInt(xStr);
                    int y = Integer.parseInt(yStr);
                    int width = Integer.parseInt(widthStr);
                    int height = Integer.parseInt(heightStr);
                    Cocos2dxGLSurfaceView.theCharBtnPos = new Rect(x,y,x+width,y+height);
                }
            }
            else if (msg.what == 106)
            {
                // Clearing the rectangle sets the field back to null.
                Cocos2dxGLSurfaceView.theCharBtnPos = null;
            }
            // 获取顶层布局大小
            else if (msg.what == 107 && Cocos2dxGLSurfaceView.theGLSize == null)
            {
                String widthStr = bundle.getString("msg1");
                String heightStr = bundle.getString("msg2");
                if (!TextUtils.isEmpty(widthStr) && !TextUtils.isEmpty(heightStr))
                {
                    NativeHelper.log("("+widthStr+","+heightStr+")");
                    int width = Integer.parseInt(widthStr);
                    int height = Integer.parseInt(heightStr);
                    Cocos2dxGLSurfaceView.theGLSize = new Point(width,height);
                }
            }
            // SDK 处理
            else if (msg.what == 1001)
            {
                // msg1 holds the JSON payload as a string; RSDKApi parses it, not this handler.
                String params = bundle.getString("msg1");
                RSDKApi.login(params);
            }
            else if (msg.what == 1002)
            {
                String params = bundle.getString("msg1");
                RSDKApi.pay(params);
            }
            else if (msg.what == 1003)
            {
                // Codes with no arguments do not read the bundle.
                RSDKApi.logout();
            }
            else if (msg.what == 1004)
            {
                String params = bundle.getString("msg1");
                RSDKApi.analyticsLogin(params);
            }
            else if (msg.what == 1005)
            {
                String params = bundle.getString("msg1");
                RSDKApi.analyticsCreate(params);
            }
            else if (msg.what == 1006)
            {
                String params = bundle.getString("msg1");
                RSDKApi.analyticsUpgrade(params);
            }
            else if (msg.what == 1007)
            {
                String params = bundle.getString("msg1");
                RSDKApi.analyticsNewGuide(params);
            }
            else if (msg.what == 1008)
            {
                String params = bundle.getString("msg1");
                RSDKApi.analyticsCustom(params);
            }
            else if (msg.what == 1009)
            {
                RSDKApi.openUserCenter();
            }
            else if (msg.what == 1010)
            {
                String params = bundle.getString("msg1");
                RSDKApi.checkServer(params);
            }
            else if (msg.what == 1011)
            {
                RSDKApi.contactGM();
            }
            else if (msg.what == 1012)
            {
                RSDKApi.registNewUser();
            }
            else if (msg.what == 1013)
            {
                RSDKApi.bindAccount();
            }
            else if (msg.what == 1014)
            {
                RSDKApi.getBindStatus();
            }
        }
        catch (Exception e)
        {
            // Logging here drops the failed message; no result is sent back to script.
            NativeHelper.log(e);
        }
    }
}
