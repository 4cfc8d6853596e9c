/*
 * Room database of site settings and table statuses at schema version 1; MyApp builds it as
 * mobile_pos.db, and each table is reached through its own DAO.
 */
package com.garrotra.mobilepos.data.dao

import androidx.room.Database
import androidx.room.RoomDatabase
import com.garrotra.mobilepos.model.SiteSetting
import com.garrotra.mobilepos.model.TableStatus

@Database(entities = [SiteSetting::class, TableStatus::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun siteSettingDao(): SiteSettingDao?
    abstract fun tableStatusDao(): TableStatusDao?
}
