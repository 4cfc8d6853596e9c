/*
 * Retrofit turns these declarations into HTTP calls on RetrofitClientInstance's base URL, and Gson
 * decodes each JSON body. The paths have no leading slash, so they append to the base URL's /api/
 * path.
 */
package com.garrotra.mobilepos.network

import com.garrotra.mobilepos.model.Device
import com.garrotra.mobilepos.model.SiteSetting
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/** The POS server's calls. */
interface InterfaceAPI {
    /**
     * The declared type lets entries be null; handleSiteSettingsResponse drops them.
     */
    @GET("site-settings")
    fun fetchSiteSettings(): Call<List<SiteSetting?>?>

    /** The server answers with the device it knows under deviceId; a null name is left out. */
    @GET("devices/validate")
    fun fetchAndValidateDevice(
        @Query("device_id") deviceId: String,
        @Query("device_name") deviceName: String?,
        @Query("fcm_token") fcmToken: String
    ): Call<Device?>
}
