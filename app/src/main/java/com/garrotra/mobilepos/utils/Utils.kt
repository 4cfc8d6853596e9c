/*
 * Shared helpers for time formatting, connectivity checks, long toasts and null strings.
 */
package com.garrotra.mobilepos.utils

import android.content.Context
import android.net.ConnectivityManager
import android.widget.Toast
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** PHP's "Y-m-d H:i:s", the form the POS server uses for times. */
const val PHP_DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss"

/**
 * Locale.US keeps ASCII digits on any device; formatting uses the default time zone, so in UTC, 0
 * ms with PHP_DATE_TIME_FORMAT gives 1970-01-01 00:00:00.
 */
fun convertMsToDesiredFormat(format: String, milliseconds: Long): String? =
    SimpleDateFormat(format, Locale.US).format(Date(milliseconds))

@Suppress("DEPRECATION")
fun isNetworkConnected(context: Context): Boolean {
    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // No active network, as goOffline leaves it, reads as not connected.
    return connectivityManager.activeNetworkInfo?.isConnected == true
}

fun showCustomToast(context: Context, message: String) {
    Toast.makeText(context, message, Toast.LENGTH_LONG).show()
}

fun String?.toNonNullString(): String = this ?: ""
