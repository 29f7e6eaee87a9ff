/*
 * Result of a redeem-code request: either the parsed answer with a code, or a failure message.
 */
package com.jp.commonsdk.base.ccode;

public interface ICCodeRequestListener {
    void onSuccess(int code, CCodeEntity cCodeEntity);

    void onFaile(String msg);
}
