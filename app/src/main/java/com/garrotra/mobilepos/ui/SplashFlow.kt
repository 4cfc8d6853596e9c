/*
 * Handlers that act on Splash: they store or report the site-settings response, turn
 * device-validation outcomes into deviceValidateFailed calls, manage one shared loading dialog and
 * pick the next screen from preferences. Only handleSiteSettingsResponse is suspend; it writes
 * Room on its caller's dispatcher and moves to Main only to hand back. The rest toast, navigate or
 * show dialogs, so they need the main thread.
 */
package com.garrotra.mobilepos.ui

import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.garrotra.mobilepos.model.Device
import com.garrotra.mobilepos.model.SiteSetting
import com.garrotra.mobilepos.ui.base.MyApp
import com.garrotra.mobilepos.utils.LogUtils
import com.garrotra.mobilepos.utils.showCustomToast
import kotlinx.coroutines.Dispatchers.Main
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Response

// The steps that Splash hands its results to.

private var loadingDialog: Dialog? = null

/**
 * A successful list is stored in the database and in MyApp before the device is validated. A
 * failure hands its code and the server's message to siteSettingFailed.
 */
suspend fun handleSiteSettingsResponse(response: Response<List<SiteSetting?>?>, splash: Splash) {
    // A null body counts as empty and null entries are dropped, so [{restaurant_id: 42}, null]
    // stores one setting.
    if (response.isSuccessful) {
        val siteSettings = response.body().orEmpty().filterNotNull()
        // Room rejects this on the main thread, so the caller's dispatcher must not be Main.
        splash.appDatabase.siteSettingDao()!!.insertAll(siteSettings)
        splash.myApp.siteSettings = ArrayList(siteSettings)
        withContext(Main) { splash.checkDeviceValidationAndContinueToUserScreen() }
    } else {
        val message = serverMessage(response)
        withContext(Main) { splash.siteSettingFailed(response.code(), message) }
    }
}

/** The message of the server's JSON error body, if it has one. */
private fun serverMessage(response: Response<*>): String? = try {
    // A missing error body parses as {}, and an object without message gives optString's empty
    // default; only non-JSON text yields null.
    JSONObject(response.errorBody()?.string() ?: "{}").optString("message")
} catch (e: JSONException) {
    null
}

/** A success without a device carries no code: 0 sends deviceValidateFailed to the stored device. */
fun handleEmptyDeviceResponse(splash: Splash, response: Response<Device?>) {
    // PosServer answers an unknown device with 204, for which Retrofit gives no body; the code is
    // only logged.
    LogUtils.e("Device validation: empty response, code ${response.code()}")
    splash.deviceValidateFailed(0, null)
}

/**
 * Handled exactly as a failure: the real code and server message go to deviceValidateFailed.
 */
fun handleUnexpectedDeviceResponse(splash: Splash, response: Response<Device?>) {
    handleFailedDeviceResponse(splash, response)
}

fun handleFailedDeviceResponse(splash: Splash, response: Response<Device?>) {
    splash.deviceValidateFailed(response.code(), serverMessage(response))
}

fun showLoading(context: Context, fragment: Fragment) {
    // requireActivity throws if the fragment is detached; because the dialog is not cancelable,
    // only hideLoading closes it.
    loadingDialog = Dialog(fragment.requireActivity()).apply {
        setContentView(ProgressBar(context))
        setCancelable(false)
        show()
    }
}

fun hideLoading(@Suppress("UNUSED_PARAMETER") context: Context) {
    // With no dialog shown this does nothing; clearing the reference lets the next showLoading
    // start fresh.
    loadingDialog?.dismiss()
    loadingDialog = null
}

/** Prepares what the following screens read from the data that checkPullData loaded. */
fun arrangeData() {
    // With ("restaurant_id", "42") loaded this gives "42"; without that setting, null.
    val myApp = MyApp.ourInstance
    myApp.restaurantId = myApp.findSetting("restaurant_id")?.value
}

/** Routes once the data is in place: not pulled, Pull Data; no user, User Login; else Dashboard. */
fun onlineStatus(splash: Splash, online: Boolean, offline: Boolean, from: String) {
    LogUtils.e("$from: online $online, offline mode $offline")
    // An unfinished pull wins even over a logged-in user; online, offline and from are only
    // logged.
    when {
        !splash.myPreferences.pullStatus -> splash.pullData()
        splash.myPreferences.loggedInUser == null -> openLoginOnMain(splash)
        else -> splash.findNavController().navigate(SplashDirections.actionSplashToDashboard())
    }
}

/** Leaves offline mode, then routes as onlineStatus does. */
fun setOnline(splash: Splash, online: Boolean) {
    // Cleared before routing; online is passed on only for logging.
    splash.myPreferences.isOfflineMode = false
    onlineStatus(splash, online, false, "SET ONLINE")
}

fun showLoginScreenWhenOffline(splash: Splash) {
    splash.findNavController().navigate(SplashDirections.actionSplashToUserLogin())
}

fun openLoginOnMain(splash: Splash) {
    // Runs on the calling thread; onlineStatus reaches it when no user is stored.
    showLoginScreenWhenOffline(splash)
}

fun continueAfterDeviceVersionCheck(splash: Splash) {
    splash.checkPullData()
}

fun reportDeviceVersionError(splash: Splash) {
    showCustomToast(splash.requireContext(), "The app version setting could not be read")
}

fun onInternetConnectivityChecked(splash: Splash) {
    splash.handleNavigation()
}

fun onInternetConnectivityFailed(splash: Splash) {
    // A failed check does not stop the flow; it continues to checkPullData, as a passed version
    // check does.
    splash.checkPullData()
}
