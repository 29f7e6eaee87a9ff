/*
 * Holds the event names and stored keys shared by the firebase files, and wraps Firebase Remote
 * Config. initFBConfig sets a one-hour minimum fetch interval, installs the defaults, then fetches
 * and activates. Registered listeners are called only when activation changed the values. The
 * getters read whatever values are active at the time of the call, which are the installed
 * defaults until a fetch is activated.
 */
package com.jp.upsdkplugin.firebase

import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings

const val AD_CLICK = "ad_click_copy"
const val AD_IMPRESSION_REVENUE = "ad_impression_revenue"
const val AD_SHOW_PAID = "ad_show_paid"
const val RIVER_AD_IMPRESSION_REVENUE_D = "river_ad_impression_revenue_d"
const val RIVER_AD_IMPRESSION_REVENUE_MAX_REACH_B = "river_ad_impression_revenue_max_reach_b"
const val RIVER_AD_IMPRESSION_REVENUE_UPLOAD_COUNT_I = "river_ad_impression_revenue_upload_count_i"

object FBConfig {

    /**
     * Default rule: a window of 129600 minutes after install (90 days) and an upload at a total of
     * 0.01. With count 0 there is no upload limit, and no network or type filter applies.
     */
    private val firebaseDefaultConfigMap: Map<String, Any> = mapOf(
        AD_IMPRESSION_REVENUE to "{\"duration_min\":129600,\"mini_value\":0.01,\"count\":0}",
    )

    /**
     * No method removes a listener once it has been added.
     */
    private val listeners = mutableSetOf<RemoteConfigChangeListener>()

    fun registerRemoteConfigChangeListener(listener: RemoteConfigChangeListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    interface RemoteConfigChangeListener {

        fun onRemoteConfigChange()
    }

    fun initFBConfig() {
        val remoteConfig = Firebase.remoteConfig
        val configSettings = remoteConfigSettings {
            minimumFetchIntervalInSeconds = 3600
        }
        remoteConfig.setConfigSettingsAsync(configSettings)
        remoteConfig.setDefaultsAsync(firebaseDefaultConfigMap)

        // task.result is true only when fetched values were newly activated. An unchanged fetch or
        // a failed task notifies no listener.
        remoteConfig.fetchAndActivate()
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    val updated = task.result
                    if (updated) {
                        listeners.forEach {
                            it.onRemoteConfigChange()
                        }
                    }
                }
            }
    }

    fun getBooleanFromFRC(key: String): Boolean {
        return Firebase.remoteConfig.getBoolean(key)
    }

    fun getDoubleFromFRC(key: String): Double {
        return Firebase.remoteConfig.getDouble(key)
    }

    fun getLongFromFRC(key: String): Long {
        return Firebase.remoteConfig.getLong(key)
    }

    fun getStringFromFRC(key: String): String {
        return Firebase.remoteConfig.getString(key)
    }

}
