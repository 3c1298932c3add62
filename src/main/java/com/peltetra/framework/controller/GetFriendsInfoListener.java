/*
 * Returns the result of getFriendsInfo as a message, on success or failure.
 */
package com.peltetra.framework.controller;

public interface GetFriendsInfoListener {
    void onGetFriendsInfoSuccess(String msg);
    void onGetFriendsInfoFail(String msg);
}
