/*
 * Reports whether invite succeeded, with a message for either outcome.
 */
package com.peltetra.framework.controller;

public interface InviteListener {
    void onInviteSuccess(String msg);
    void onInviteFail(String msg);
}
