package com.garrotra.mobilepos.model

/** The user (staff member) logged in on the device. */
data class User(
    val email: String? = null
)
