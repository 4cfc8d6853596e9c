/*
 * Robolectric tests that run the app's real Retrofit calls against a PosServer on a local port.
 * The setup points pos.server at the server and fixes ANDROID_ID as device-1, which the server
 * knows as approved with one restaurant_id setting. It also stores a matching admin token,
 * business 7, an FCM token and a finished pull. Each test then changes one piece and checks the
 * screen the app settles on and what it stored.
 */
package com.garrotra.mobilepos

import android.provider.Settings
import android.view.View
import com.garrotra.mobilepos.model.Admin
import com.garrotra.mobilepos.model.Business
import com.garrotra.mobilepos.model.Device
import com.garrotra.mobilepos.model.SiteSetting
import com.garrotra.mobilepos.model.User
import kotlin.concurrent.thread
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubs.PosServer

/** Routing with the POS server online, through its stand-in on this machine. */
@RunWith(RobolectricTestRunner::class)
class PosServerTest {
    /**
     * The server accepts only requests carrying this token.
     */
    private val server = PosServer("admin-token")

    @Before
    fun approvedDeviceOnline() {
        // Set before any launch, since retrofitInstance reads the base URL on each use.
        System.setProperty("pos.server", server.start())
        // MyApp.deviceId reads this value.
        Settings.Secure.putString(myApp.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
        server.devices["device-1"] = Device("Till 1", "approved")
        server.siteSettings += SiteSetting("restaurant_id", "42")
        preferences.saveLoggedInAdmin(Admin("owner@shop.test", Business("7", "Corner Cafe")))
        preferences.saveAdminTokens("admin-token", "refresh")
        preferences.saveBusinessId("7")
        preferences.saveRegisteredDevice(Device("Till 1", "approved"))
        preferences.userFCMToken = "fcm-1"
        preferences.savePullStatus(true)
    }

    @After
    fun stopServer() = server.shutdown()

    @Test
    fun siteSettingsAreStoredThenTheDeviceIsValidated() {
        assertEquals("User Login", launchApp().awaitScreen())
        assertEquals(listOf(SiteSetting("restaurant_id", "42")), myApp.siteSettings)
        var stored: List<SiteSetting>? = null
        // Room refuses queries on the main thread, hence the worker thread and join.
        thread { stored = myApp.appDatabase.siteSettingDao()!!.list() }.join()
        assertEquals(myApp.siteSettings, stored)
        // The server records the token only when it validates a known device.
        assertEquals("fcm-1", server.fcmTokens["device-1"])
    }

    @Test
    fun validatedDeviceRoutesByPullStatusUserAndApproval() {
        preferences.saveLoggedInUser(User("cashier@shop.test"))
        // An unfinished pull sends the app to Pull Data even though a user is stored.
        preferences.savePullStatus(false)
        assertEquals("Pull Data", launchApp().awaitScreen())
        assertTrue(preferences.onlineStatus)
        preferences.savePullStatus(true)
        assertEquals("Dashboard", launchApp().awaitScreen())
        // A disabled device, though approved, routes to Register Device, and the app stores the
        // record the server returned.
        server.devices["device-1"] = Device("Till 1", "approved", disabled = true)
        assertEquals("Register Device", launchApp().awaitScreen())
        assertEquals(true, preferences.registeredDevice?.disabled)
    }

    @Test
    fun wrongAdminTokenLogsTheAdminOutAndReopensSplashToAdminLogin() {
        // The site-settings call now gets 401 from the server.
        preferences.saveAdminTokens("expired", "refresh")
        preferences.saveLoggedInUser(User("cashier@shop.test"))
        preferences.userLoggedInWithoutInternet(true)
        assertEquals("Login", launchApp().awaitScreen())
        assertNull(preferences.loggedInAdmin)
        assertNull(preferences.loggedInUser)
        assertNull(preferences.adminAccessToken)
        assertNull(preferences.userAccessToken)
        assertNull(preferences.businessId)
        assertFalse(preferences.userLoggedInWithoutInternet)
        assertFalse(preferences.pullStatus)
        // Firebase Messaging queues the unsubscription, named with the business id read before the admin was cleared.
        val topics = myApp.getSharedPreferences("com.google.android.gms.appid", 0)
        // Firebase Messaging writes this queue on its own thread, so the test waits up to ten
        // seconds.
        await(10) { topics.contains("topic_operation_queue") }
        assertEquals("U!business_7,", topics.getString("topic_operation_queue", null))
    }

    @Test
    fun serverErrorsAndFailures() {
        // Device validation then gets 400, whose message the test expects as a toast, with the app
        // left on Splash.
        preferences.userFCMToken = null
        val app = launchApp()
        await { ShadowToast.getLatestToast() != null }
        assertEquals("The device id and FCM token are required.", ShadowToast.getTextOfLatestToast())
        assertEquals("Splash", app.screen())

        // Every call now gets 500, yet the app still reaches User Login after the Cannot connect
        // to server toast.
        server.failing = true
        ShadowToast.reset()
        assertEquals("User Login", launchApp().awaitScreen())
        assertEquals("Cannot connect to server", ShadowToast.getTextOfLatestToast())

        // With manual order sync the same failure routes the same way but shows no toast.
        preferences.orderSyncMode = "Manual"
        ShadowToast.reset()
        assertEquals("User Login", launchApp().awaitScreen())
        assertNull(ShadowToast.getLatestToast())

        // With the server gone the connection fails: the progress bar is hidden and Splash stays.
        server.shutdown()
        val down = launchApp()
        await { ShadowToast.getLatestToast() != null }
        assertEquals(View.GONE, down.findViewById<View>(R.id.progressSplash)!!.visibility)
        assertEquals("Splash", down.screen())
    }
}
