package com.google.firebase.ktx

/**
 * Stand-in for the Firebase Kotlin entry point; Firebase.remoteConfig hangs off it.
 */
object Firebase
