/*
 * Callback pair for an adapter's start-up: extra strings on success, an error code on failure.
 */
package com.jp.coresdk.listener;

public interface InitAdapterListener {
    void initSuccess(String appExtra, String unitExtra);

    void initFaile(String errorCode);
}
