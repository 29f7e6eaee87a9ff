package com.jp.upsdkplugin.firebase

/**
 * One parameter of a Firebase event: logEvent puts each into the event's bundle.
 */
data class Event(val key: String, val value: Any?)
