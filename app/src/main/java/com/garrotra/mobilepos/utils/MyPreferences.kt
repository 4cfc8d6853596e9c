/*
 * Exposes each stored value as a property delegated to SharedPreferences, so every read goes to
 * the preference file and every write is applied at once in memory and saved to disk in the
 * background. Strings are kept as they are, objects as Gson JSON and flags as booleans; the save
 * methods mostly just assign these properties.
 */
package com.garrotra.mobilepos.utils

import android.content.Context
import android.util.Log
import com.garrotra.mobilepos.model.Admin
import com.garrotra.mobilepos.model.Device
import com.garrotra.mobilepos.model.User
import com.google.gson.Gson
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** The app's stored state, kept in SharedPreferences; objects are stored as JSON. */
class MyPreferences(context: Context) {
    /**
     * The keys below are the on-disk names: renaming one strands the value saved under the old
     * key.
     */
    private val preferences = context.getSharedPreferences("my_preferences", Context.MODE_PRIVATE)
    private val gson = Gson()

    /**
     * Unset, these read as null; saving null removes the key.
     */
    var businessId by stored<String>("business_id")
    var loggedInAdmin by stored<Admin>("logged_in_admin")
    var loggedInUser by stored<User>("logged_in_user")
    var registeredDevice by stored<Device>("registered_device")
    var adminAccessToken by stored<String>("admin_access_token")
    var adminRefreshToken by stored<String>("admin_refresh_token")
    var userAccessToken by stored<String>("user_access_token")
    var userRefreshToken by stored<String>("user_refresh_token")
    var userFCMToken by stored<String>("user_fcm_token")
    var orderSyncMode by stored<String>("order_sync_mode")
    var eposUserPermission by stored<String>("epos_user_permission")
    /**
     * These flags read false until first set.
     */
    var pullStatus by flag("pull_status")
    var isOfflineMode by flag("offline_mode")
    var onlineStatus by flag("online_status")
    var userLoggedInWithoutInternet by flag("user_logged_in_without_internet")
    var adminLoggedInWithoutInternet by flag("admin_logged_in_without_internet")

    fun saveBusinessId(id: String?) { businessId = id }
    fun saveLoggedInAdmin(admin: Admin?) { loggedInAdmin = admin }
    fun saveLoggedInUser(user: User?) { loggedInUser = user }
    fun saveRegisteredDevice(device: Device?) { registeredDevice = device }
    fun savePullStatus(pulled: Boolean) { pullStatus = pulled }
    fun userLoggedInWithoutInternet(loggedIn: Boolean) { userLoggedInWithoutInternet = loggedIn }
    fun adminLoggedInWithoutInternet(loggedIn: Boolean) { adminLoggedInWithoutInternet = loggedIn }

    /**
     * Both tokens are written together, and passing nulls clears both; the interceptor picks up
     * the new access token on its next request.
     */
    fun saveAdminTokens(accessToken: String?, refreshToken: String?) {
        adminAccessToken = accessToken
        adminRefreshToken = refreshToken
    }

    fun saveUserTokens(accessToken: String?, refreshToken: String?) {
        userAccessToken = accessToken
        userRefreshToken = refreshToken
    }

    /** The place that changed the status is logged with it. */
    fun saveOnlineStatus(online: Boolean, from: String) {
        Log.d("Online Status", "$from: $online")
        onlineStatus = online
    }

    private inline fun <reified T : Any> stored(key: String) = object : ReadWriteProperty<Any, T?> {
        override fun getValue(thisRef: Any, property: KProperty<*>): T? {
            val json = preferences.getString(key, null) ?: return null
            // A String is returned raw; any other T goes through Gson, which throws if the stored
            // text does not parse as T.
            return if (T::class == String::class) json as T else gson.fromJson(json, T::class.java)
        }

        override fun setValue(thisRef: Any, property: KProperty<*>, value: T?) {
            // null passes the String? test, and putString with null removes the key, so clearing
            // works for every type; other objects are written as JSON.
            preferences.edit().putString(key, if (value is String?) value else gson.toJson(value)).apply()
        }
    }

    private fun flag(key: String) = object : ReadWriteProperty<Any, Boolean> {
        override fun getValue(thisRef: Any, property: KProperty<*>) = preferences.getBoolean(key, false)
        override fun setValue(thisRef: Any, property: KProperty<*>, value: Boolean) {
            preferences.edit().putBoolean(key, value).apply()
        }
    }
}
