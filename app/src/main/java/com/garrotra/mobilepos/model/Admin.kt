/*
 * Stored by MyPreferences as Gson JSON; any field may be missing and then reads as null.
 */
package com.garrotra.mobilepos.model

/** The logged-in admin and the business chosen for this device. */
data class Admin(
    val login_email: String? = null,
    val selected_business: Business? = null
)

data class Business(
    val id: String? = null,
    val name: String? = null
)
