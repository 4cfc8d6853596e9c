/*
 * Logs at error level under tag MobilePOS; null prints as null.
 */
package com.garrotra.mobilepos.utils

import android.util.Log

object LogUtils {
    fun e(message: Any?) {
        Log.e("MobilePOS", message.toString())
    }
}
