/*
 * Reports the outcome of startPush, success or failure, with a message.
 */
package com.peltetra.framework.controller;

public interface PushListener {
    void onPushInitSuccess(String msg);
    void onPushInitFail(String msg);
}
