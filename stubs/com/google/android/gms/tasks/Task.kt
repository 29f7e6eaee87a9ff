package com.google.android.gms.tasks

/**
 * Stand-in part of Firebase Remote Config (see FirebaseRemoteConfig.kt): a task that is already
 * complete.
 */
class Task<T>(val isSuccessful: Boolean, private val value: T?, val exception: Exception?) {
    @Suppress("UNCHECKED_CAST")
    val result: T
        get() = value as T

    fun addOnCompleteListener(listener: OnCompleteListener<T>): Task<T> {
        listener.onComplete(this)
        return this
    }
}

fun interface OnCompleteListener<T> {
    fun onComplete(task: Task<T>)
}
