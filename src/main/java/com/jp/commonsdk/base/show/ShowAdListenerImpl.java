package com.jp.commonsdk.base.show;

/**
 * The answer of ShowADController.showAdByStrategy; override what the caller needs.
 */
public class ShowAdListenerImpl {

    public void onShowSuccess(String reason) {
    }

    public void onShowFail(String reason) {
    }
}
