/*
 * A single callback, onExit, for whoever handles the exit flow.
 */
package com.jp.commonsdk.base.listener;

public interface MyExitListener {
    void onExit();
}
