package com.jp.commonsdk.base.ccode;

/**
 * The redeem-code answer. status and errorCode are both 0 on success; detail is what Unity
 * receives then.
 */
public class CCodeEntity {
    private int status;
    private int errorCode;
    private String message;
    private String errorMessage;
    private Detail detail;

    public int getStatus() {
        return status;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public Detail getDetail() {
        return detail;
    }

    /**
     * The redeemed code and what it gives.
     */
    public static class Detail {
        private String ccode;
        private String reward;
    }
}
