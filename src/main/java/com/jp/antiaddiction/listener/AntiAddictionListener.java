/*
 * Outcome of AntiAddictionController.init: the dialog was shown, it failed to show, or its close
 * button was pressed.
 */
package com.jp.antiaddiction.listener;

public interface AntiAddictionListener {
    void showSuccess();

    void showFailed();

    void close();
}
