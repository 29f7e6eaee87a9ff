/*
 * Result of a GDPR request: either the parsed reply with its code, or a failure message.
 */
package com.jp.commonsdk.base.gdpr.net;

import com.jp.commonsdk.base.gdpr.GDPRResponseEntity;

public interface IGDPRRequestListener {
    void onSuccess(int code, GDPRResponseEntity gDPRResponseEntity);

    void onFaile(String msg);
}
