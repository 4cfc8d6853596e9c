package com.garrotra.mobilepos.model

/** A device as the POS server registers it. Only an approved, enabled device may be used. */
data class Device(
    val name: String? = null,
    val status: String? = null,
    val disabled: Boolean = false
)
