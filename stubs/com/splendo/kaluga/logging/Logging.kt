// Stand-in for the Kaluga helper library (com.splendo.kaluga.logging): written from this project's callers; not the library.
package com.splendo.kaluga.logging

import android.util.Log

private const val DEFAULT_TAG = "Kaluga"

fun debug(message: String) {
    writeDebug(DEFAULT_TAG, message, null)
}

fun debug(tag: String, message: () -> String) {
    writeDebug(tag, message(), null)
}

fun debug(throwable: Throwable) {
    writeDebug(DEFAULT_TAG, throwable.message ?: throwable.toString(), throwable)
}

private fun writeDebug(tag: String, message: String, throwable: Throwable?) {
    try {
        if (throwable == null) Log.d(tag, message) else Log.d(tag, message, throwable)
    } catch (noAndroidRuntime: LinkageError) {
        // android.util.Log is only a declaration outside Android or Robolectric: print instead.
        println("D/$tag: $message")
        throwable?.printStackTrace(System.out)
    } catch (noAndroidRuntime: RuntimeException) {
        println("D/$tag: $message")
        throwable?.printStackTrace(System.out)
    }
}
