/*
 * Called by MyApplicationManager on the main thread once the SDK start-up has finished.
 */
package com.jp.coresdk.listener;

public interface SDKInitListener {
    void initSuccess();
}
