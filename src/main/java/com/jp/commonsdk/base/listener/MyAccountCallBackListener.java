/*
 * Account events passed back to the caller: account invalid, login cancelled, or login done.
 */
package com.jp.commonsdk.base.listener;

public interface MyAccountCallBackListener {
    void onAccountInvalid();

    void onAccountLoginCancel();

    void onAccountLogin();
}
