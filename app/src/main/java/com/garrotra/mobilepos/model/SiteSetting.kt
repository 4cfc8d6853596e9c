package com.garrotra.mobilepos.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/** One of the business's site settings, found by name. */
@Entity(tableName = "site_settings")
data class SiteSetting(
    @PrimaryKey val name: String = "",
    val value: String? = null
)
