package com.umeng.message;

/**
 * Stand-in part of Umeng push (see PushAgent.java).
 */
public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String errCode, String errDesc);
}
