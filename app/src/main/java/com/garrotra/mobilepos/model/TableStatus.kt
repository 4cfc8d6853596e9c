package com.garrotra.mobilepos.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A status that a restaurant table can have. */
@Entity(tableName = "table_statuses")
data class TableStatus(
    @PrimaryKey val id: Int = 0,
    val name: String? = null
)
