/*
 * Reads all site settings and saves a batch, where a setting whose name exists replaces the old
 * row; call both off the main thread.
 */
package com.garrotra.mobilepos.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.garrotra.mobilepos.model.SiteSetting

@Dao
interface SiteSettingDao {
    @Query("SELECT * FROM site_settings")
    fun list(): List<SiteSetting>?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(siteSettings: List<SiteSetting>)
}
