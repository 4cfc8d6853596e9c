/*
 * Application that holds the app-wide state. onCreate sets ourInstance first, then starts
 * Firebase, preferences and the Room database, so anything that reads MyApp.ourInstance or these
 * lateinit fields needs onCreate to have run. Site settings and table statuses are held only in
 * memory and start empty in each process, and deviceId rereads ANDROID_ID on every access.
 */
package com.garrotra.mobilepos.ui.base

import android.app.Application
import android.provider.Settings
import androidx.room.Room
import com.garrotra.mobilepos.data.dao.AppDatabase
import com.garrotra.mobilepos.model.SiteSetting
import com.garrotra.mobilepos.model.TableStatus
import com.garrotra.mobilepos.utils.MyPreferences
import com.google.firebase.FirebaseApp

class MyApp : Application() {
    lateinit var myPreferences: MyPreferences
    lateinit var appDatabase: AppDatabase

    /** The site settings and table statuses in use, loaded from the server or the database. */
    var siteSettings = ArrayList<SiteSetting>()
    var tableStatuses = ArrayList<TableStatus>()

    /** The restaurant that the site settings name, set by arrangeData. */
    var restaurantId: String? = null

    /** The id by which the POS server knows this device. */
    val deviceId: String?
        get() = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)

    override fun onCreate() {
        super.onCreate()
        ourInstance = this
        FirebaseApp.initializeApp(this)
        myPreferences = MyPreferences(this)
        appDatabase = Room.databaseBuilder(this, AppDatabase::class.java, "mobile_pos.db").build()
    }

    /**
     * The first setting with exactly that name, or null.
     */
    fun findSetting(name: String): SiteSetting? = siteSettings.find { it.name == name }

    companion object {
        lateinit var ourInstance: MyApp

        /** The logged-in user's permissions, as stored. */
        var userPermission: String? = null
    }
}
