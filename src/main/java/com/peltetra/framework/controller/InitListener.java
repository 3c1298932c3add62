/*
 * Reports whether init succeeded, with a message for either outcome.
 */
package com.peltetra.framework.controller;

public interface InitListener {
    void onInitSuccess(String msg);
    void onInitFail(String msg);
}
