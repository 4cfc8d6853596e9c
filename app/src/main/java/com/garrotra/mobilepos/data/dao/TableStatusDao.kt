/*
 * Reads every table status row, in no order the query guarantees.
 */
package com.garrotra.mobilepos.data.dao

import androidx.room.Dao
import androidx.room.Query
import com.garrotra.mobilepos.model.TableStatus

@Dao
interface TableStatusDao {
    @Query("SELECT * FROM table_statuses")
    fun list(): List<TableStatus>?
}
