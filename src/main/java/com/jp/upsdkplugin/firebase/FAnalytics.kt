/*
 * Thin wrappers over FirebaseAnalytics. logEvent packs each Event key and value into a Bundle and
 * logs it under the given name. setUserProperty passes the property straight through.
 */
package com.jp.upsdkplugin.firebase

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

fun logEvent(context: Context, eventName: String, vararg event: Event = emptyArray()) {
    val firebaseAnalytics = FirebaseAnalytics.getInstance(context)

    val bundle = Bundle()

    event.forEach {
        putKeyValue(bundle, it)
    }

    firebaseAnalytics.logEvent(eventName, bundle)
}

fun setUserProperty(context: Context, propertyName: String, propertyValue: String?) {
    val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
    firebaseAnalytics.setUserProperty(propertyName, propertyValue)
}

private fun putKeyValue(bundle: Bundle, event: Event) {
    // The value's runtime type picks the Bundle setter. A value that is not Int, Long, Float,
    // Double, Boolean or String makes the cast throw. A repeated key overwrites the earlier value.
    when (val value = event.value) {
        is Int -> bundle.putInt(event.key, value)
        is Long -> bundle.putLong(event.key, value)
        is Float -> bundle.putFloat(event.key, value)
        is Double -> bundle.putDouble(event.key, value)
        is Boolean -> bundle.putBoolean(event.key, value)
        else -> bundle.putString(event.key, value as String)
    }
}
