/*
 * Returns the result of getMyInfo as a message, on success or failure.
 */
package com.peltetra.framework.controller;

public interface GetMyInfoListener {
    void onGetMyInfoSuccess(String msg);
    void onGetMyInfoFail(String msg);
}
