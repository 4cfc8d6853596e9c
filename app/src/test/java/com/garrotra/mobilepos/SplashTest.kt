/*
 * Robolectric tests of Splash's routing from stored preferences alone, and of the offline path
 * that loads cached data from Room. Each test writes preferences, plus rows inserted straight into
 * the database for offline cases, then launches the app and checks the screen it settles on. Going
 * offline means clearing the shadow active network.
 */
package com.garrotra.mobilepos

import com.garrotra.mobilepos.model.Admin
import com.garrotra.mobilepos.model.Business
import com.garrotra.mobilepos.model.Device
import com.garrotra.mobilepos.model.SiteSetting
import com.garrotra.mobilepos.model.User
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentManager.FragmentLifecycleCallbacks
import com.garrotra.mobilepos.ui.MainActivity
import com.garrotra.mobilepos.ui.Splash
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** Routing from stored state alone and the offline cached-data path. */
@RunWith(RobolectricTestRunner::class)
class SplashTest {
    private val admin = Admin("owner@shop.test", Business("7", "Corner Cafe"))

    @Test
    fun launchShowsSplashWithItsProgressBarThenRoutes() {
        // Only created, so the callback is in place before Splash inflates its view; start, resume
        // and visible follow below.
        val controller = Robolectric.buildActivity(MainActivity::class.java).create()
        var progressShown = false
        // The true passed below also covers child fragment managers, such as the navigation
        // host's, where Splash lives.
        controller.get().supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                if (f is Splash) progressShown = v.findViewById<View>(R.id.progressSplash)!!.visibility == View.VISIBLE
            }
        }, true)
        // With nothing stored the route ends at Login.
        assertEquals("Login", controller.start().resume().visible().get().awaitScreen())
        assertTrue(progressShown)
    }

    @Test
    fun adminWithoutBusinessOpensSelectBusiness() {
        preferences.saveLoggedInAdmin(admin)
        // An empty business id still leads to Select Business.
        preferences.saveBusinessId("")
        assertEquals("Select Business", launchApp().awaitScreen())
    }

    @Test
    fun deviceThatIsMissingOrNotApprovedOpensRegisterDevice() {
        preferences.saveLoggedInAdmin(admin)
        preferences.saveBusinessId("7")
        // With no stored device, and then with a Pending one, the route is Register Device.
        assertEquals("Register Device", launchApp().awaitScreen())
        preferences.saveRegisteredDevice(Device("Till 1", "Pending"))
        assertEquals("Register Device", launchApp().awaitScreen())
    }

    @Test
    fun demoAdminGoesToRegisterDeviceWhenTheNetworkDropsDuringThePullElseOfflineToUserLogin() {
        preferences.saveLoggedInAdmin(Admin("Test@Example.COM", admin.selected_business))
        preferences.saveBusinessId("7")
        val connectivity = myApp.getSystemService(ConnectivityManager::class.java)!!
        val network = connectivity.activeNetworkInfo
        // Both a missing device and a disabled one reach Register Device when the network drops
        // mid-flow.
        for (device in listOf(null, Device("Till 3", "approved", disabled = true))) {
            preferences.saveRegisteredDevice(device)
            // Each round restores the network that the last one cut.
            shadowOf(connectivity).setActiveNetworkInfo(network)
            // The network drops as checkPullData starts loading the cached data.
            myApp.siteSettings = object : ArrayList<SiteSetting>() {
                // The first isEmpty check on the list cuts the network, then answers as usual.
                override fun isEmpty() = super.isEmpty().also { goOffline() }
            }
            assertEquals("Register Device", launchApp().awaitScreen())
        }
        // With the pull done and the network off from the start, the route is User Login instead.
        preferences.saveRegisteredDevice(null)
        preferences.savePullStatus(true)
        goOffline()
        assertEquals("User Login", launchApp().awaitScreen())
    }

    /**
     * Stores an approved device, a user and a finished pull, writes the given settings and one
     * table status straight into Room with raw SQL, then goes offline.
     */
    private fun approvedDeviceAndUserOffline(vararg siteSettings: Pair<String, String>) {
        preferences.saveLoggedInAdmin(admin)
        preferences.saveBusinessId("7")
        // Uppercase APPROVED still reaches Dashboard in the test below.
        preferences.saveRegisteredDevice(Device("Till 2", "APPROVED"))
        preferences.saveLoggedInUser(User("cashier@shop.test"))
        preferences.savePullStatus(true)
        myApp.appDatabase.openHelper.writableDatabase.apply {
            siteSettings.forEach { execSQL("INSERT INTO site_settings (name, value) VALUES (?, ?)", arrayOf(it.first, it.second)) }
            execSQL("INSERT INTO table_statuses (id, name) VALUES (?, ?)", arrayOf(1, "Free"))
        }
        goOffline()
    }

    @Test
    fun approvedDeviceOfflineSetsCrashKeysAndReachesDashboardFromCachedData() {
        approvedDeviceAndUserOffline("restaurant_id" to "42")
        // Offline, the app reads settings and statuses from Room into MyApp and derives
        // restaurantId.
        assertEquals("Dashboard", launchApp().awaitScreen())
        assertEquals("42", myApp.findSetting("restaurant_id")?.value)
        assertEquals(listOf("Free"), myApp.tableStatuses.map { it.name })
        assertEquals("42", myApp.restaurantId)
        // Crashlytics sets keys on its own worker, so the test waits until all ten are there.
        await { crashlyticsKeys().size == 10 }
        val keys = crashlyticsKeys()
        assertEquals("Till 2", keys["crash_device_name"])
        assertEquals("Corner Cafe", keys["business"])
        assertEquals(setOf("sync_mode", "crash_device_name", "crash_device_email", "country", "build_type", "ui_type",
            "server", "business", "first_install_at", "last_update_at"), keys.keys)
    }

    @Test
    fun appVersionAbove19ShowsTheUpdateNoticeAndStops() {
        // A stored app version of 20 makes the app show the update notice instead of routing.
        approvedDeviceAndUserOffline("epos_android_app_version" to "20")
        val app = launchApp()
        await { ShadowAlertDialog.getLatestAlertDialog() != null }
        val notice = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(app.getString(R.string.app_update_available), shadowOf(notice).message)
        // awaitScreen times out and returns Splash, showing that the app did not move on.
        assertEquals("Splash", app.awaitScreen())
    }
}
