package com.jp.commonsdk.base.listener;

/**
 * Handed to a login plugin found by reflection; the plugin calls it back.
 */
public interface MyCallBackLitener {
}
