package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import java.io.IOException

/**
 * Small working replacement for Firebase Remote Config (Google's SDK needs Play services). There
 * is no Firebase backend here, so a fetch fails as it does offline and every value comes from
 * the defaults the app set.
 */
class FirebaseRemoteConfig internal constructor() {
    private val defaults = mutableMapOf<String, Any>()
    var settings: FirebaseRemoteConfigSettings? = null
        private set

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void> {
        this.settings = settings
        return Task(true, null, null)
    }

    fun setDefaultsAsync(defaults: Map<String, Any>): Task<Void> {
        this.defaults.putAll(defaults)
        return Task(true, null, null)
    }

    fun fetchAndActivate(): Task<Boolean> =
        Task(false, null, IOException("Remote Config fetch failed: no network"))

    fun getString(key: String): String = defaults[key]?.toString() ?: ""

    fun getBoolean(key: String): Boolean = getString(key).lowercase() in setOf("1", "true", "t", "yes", "y", "on")

    fun getDouble(key: String): Double = getString(key).toDoubleOrNull() ?: 0.0

    fun getLong(key: String): Long = getString(key).toLongOrNull() ?: 0L

    companion object {
        @JvmStatic
        val instance: FirebaseRemoteConfig by lazy { FirebaseRemoteConfig() }
    }
}

class FirebaseRemoteConfigSettings(val minimumFetchIntervalInSeconds: Long) {
    class Builder {
        var minimumFetchIntervalInSeconds: Long = 43200
        fun build() = FirebaseRemoteConfigSettings(minimumFetchIntervalInSeconds)
    }
}
