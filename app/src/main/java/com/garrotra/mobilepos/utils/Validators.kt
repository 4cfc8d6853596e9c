/*
 * True for null or ""; a string of spaces is not empty.
 */
package com.garrotra.mobilepos.utils

object Validators {
    fun isNullOrEmpty(value: String?): Boolean = value.isNullOrEmpty()
}
