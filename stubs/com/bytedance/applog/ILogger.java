package com.bytedance.applog;

/**
 * Stand-in part of AppLog (see AppLog.java).
 */
public interface ILogger {
    void log(String msg, Throwable throwable);
}
