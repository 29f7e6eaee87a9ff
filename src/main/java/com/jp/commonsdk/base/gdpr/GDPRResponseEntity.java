/*
 * Reply of the gdpr endpoint: a status, a message and a Detail carrying the consent flag and
 * region. None of these types have setters, so only the converter fills them.
 */
package com.jp.commonsdk.base.gdpr;

public class GDPRResponseEntity {
    private int status;
    private String message;
    private Detail detail;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Detail getDetail() {
        return detail;
    }

    @Override
    public String toString() {
        // The nested Detail prints through its own toString, and a missing detail prints as null
        // instead of throwing.
        return "GDPRResponseEntity{status=" + status + ", message='" + message + "', detail=" + detail + "}";
    }

    public static class Detail {
        /** "1" when the user must be asked for consent. */
        private String gdpr;
        /**
         * region is kept as a plain string, just like gdpr, with no parsing here.
         */
        private String region;

        public String getGdpr() {
            return gdpr;
        }

        public String getRegion() {
            return region;
        }

        @Override
        public String toString() {
            return "Detail{gdpr='" + gdpr + "', region='" + region + "'}";
        }
    }
}
