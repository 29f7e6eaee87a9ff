/*
 * Outcome of a privacy popup: it could not be shown, or the user committed.
 */
package com.jp.commonsdk.base.listener;

public interface PrivacyPopListener {
    void showFailed();

    void onCommit();
}
