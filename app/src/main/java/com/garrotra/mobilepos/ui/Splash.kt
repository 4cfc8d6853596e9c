/*
 * Chooses the first screen the app opens, based on what MyPreferences holds: the business id, the
 * logged-in admin and user, and the registered device with its approval status. handleNavigation
 * starts the decision once the view exists. Depending on that state it opens business selection, a
 * login screen, device registration or the demo-email path, or moves on through fetchSiteSettings
 * or checkPullData. The network calls are asynchronous Retrofit requests whose responses go to
 * helpers that receive this fragment. Blocking work runs in lifecycleScope on Dispatchers.IO and
 * switches to Main for navigation, toasts and loading indicators. The three lateinit fields must
 * be assigned in onViewCreated before any other method reads them.
 */
package com.garrotra.mobilepos.ui

import android.app.AlertDialog
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.FirebaseMessaging
import com.garrotra.mobilepos.R
import com.garrotra.mobilepos.data.dao.AppDatabase
import com.garrotra.mobilepos.databinding.FragmentSplashBinding
import com.garrotra.mobilepos.model.Device
import com.garrotra.mobilepos.model.SiteSetting
import com.garrotra.mobilepos.network.InterfaceAPI
import com.garrotra.mobilepos.network.RetrofitClientInstance
import com.garrotra.mobilepos.ui.base.BaseFragment
import com.garrotra.mobilepos.ui.base.MyApp
import com.garrotra.mobilepos.utils.LogUtils
import com.garrotra.mobilepos.utils.MyPreferences
import com.garrotra.mobilepos.utils.PHP_DATE_TIME_FORMAT
import com.garrotra.mobilepos.utils.Validators
import com.garrotra.mobilepos.utils.convertMsToDesiredFormat
import com.garrotra.mobilepos.utils.isNetworkConnected
import com.garrotra.mobilepos.utils.showCustomToast
import com.garrotra.mobilepos.utils.toNonNullString
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers.IO
import kotlinx.coroutines.Dispatchers.Main
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class Splash : BaseFragment<FragmentSplashBinding>() {

    /**
     * Assigned from the MyApp singleton in onViewCreated; reading any of these three fields
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var myApp: MyApp
    lateinit var myPreferences: MyPreferences
    lateinit var appDatabase: AppDatabase

    override fun getLayoutId(): Int {
        return R.layout.fragment_splash
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fields are filled before handleNavigation because every branch of the navigation
        // reads preferences, the database or the shared MyApp lists.
        myApp = MyApp.ourInstance
        myPreferences = myApp.myPreferences
        appDatabase = myApp.appDatabase
        handleNavigation()
    }

    override fun setupUI() {
    }

    /**
     * Probes reachability by opening an HTTP connection to the API base URL with a 1500 ms connect
     * timeout, then reports to onInternetConnectivityChecked or onInternetConnectivityFailed on
     * Main. Only an IOException counts as failure, and a connect timeout is one of those.
     */
    private fun checkInternetConnectivity() {
        lifecycleScope.launch(IO) {
            try {
                val urlConnection =
                    URL(RetrofitClientInstance.garrotraBaseUrl()).openConnection() as HttpURLConnection
                urlConnection.setRequestProperty("User-Agent", "Test")
                urlConnection.setRequestProperty("Connection", "close")
                urlConnection.connectTimeout = 1500
                urlConnection.connect()
                // The response code is read only to send the request and wait for a reply; its
                // value is ignored, so a 500 from the server still counts as connected.
                urlConnection.responseCode
                withContext(Main) {
                    onInternetConnectivityChecked(this@Splash)
                }
            } catch (e: IOException) {
                e.printStackTrace()
                LogUtils.e(e.message)
                withContext(Main) {
                    onInternetConnectivityFailed(this@Splash)
                }
            }
        }
    }

    /**
     * Demo path: when data has never been pulled and a network is present, it goes through
     * checkPullData; otherwise it opens user login if no user is saved, or the dashboard if one
     * is.
     */
    private fun redirectionForDemoEmail() {
        if (!myPreferences.pullStatus && isNetworkConnected(requireContext())) {
            checkPullData()
        } else {
            if (myPreferences.loggedInUser == null) {
                findNavController().navigate(SplashDirections.actionSplashToUserLogin())
            } else {
                findNavController().navigate(SplashDirections.actionSplashToDashboard())
            }
        }
    }

    /**
     * The decision tree runs in this order: no business id leads to business selection (admin
     * saved) or login (no admin); no stored device leads to the demo path or registration; an
     * unusable device does the same; an approved device tags crash reports and then continues
     * online or offline. Any exception thrown along the way is only printed, and the splash stays
     * as it is.
     */
    internal fun handleNavigation() {
        try {
            val bid: String? = myPreferences.businessId
            // An empty string here means no business has been chosen yet. Whether an admin is
            // stored then decides between picking a business and logging in.
            if (bid.toNonNullString() == "") {
                if (myPreferences.loggedInAdmin != null)
                    findNavController().navigate(SplashDirections.actionSplashToSelectBusiness())
                else
                    findNavController().navigate(SplashDirections.actionSplashToLogin())
            } else {
                // The return ends this branch, so the approval checks below never read a missing
                // device.
                if (myPreferences.registeredDevice == null) {
                    if (myPreferences.loggedInAdmin?.login_email.toNonNullString()
                            .equals("test@example.com", true)
                    ) {
                        redirectionForDemoEmail()
                    } else {
                        findNavController().navigate(SplashDirections.actionSplashToRegisterDevice())
                    }
                    return
                }
                // A device is unusable when it is disabled, has an empty status, or has a status
                // other than "approved" compared without case. For example, "Approved" passes and
                // "pending" leads to registration. The trailing business-id test repeats what the
                // outer branch already established.
                if ((myPreferences.registeredDevice?.disabled == true || Validators.isNullOrEmpty(
                        myPreferences.registeredDevice?.status
                    )
                            || !"approved".equals(
                        myPreferences.registeredDevice?.status,
                        true
                    )) && bid.toNonNullString() != ""
                ) {
                    if (myPreferences.loggedInAdmin?.login_email.toNonNullString()
                            .equals("test@example.com", true)
                    ) {
                        redirectionForDemoEmail()
                    } else {
                        findNavController().navigate(SplashDirections.actionSplashToRegisterDevice())
                    }
                } else {
                    if (myPreferences.registeredDevice?.disabled == true) {
                        findNavController().navigate(SplashDirections.actionSplashToRegisterDevice())
                    } else {
                        // These Crashlytics custom keys are attached to later crash reports. They
                        // are set before the online or offline split so that they cover whatever
                        // runs next.
                        FirebaseCrashlytics.getInstance()
                            .setCustomKey(
                                "sync_mode",
                                myPreferences.orderSyncMode.toNonNullString()
                            )
                        FirebaseCrashlytics.getInstance()
                            .setCustomKey(
                                "crash_device_name",
                                myPreferences.registeredDevice?.name.toNonNullString()
                            )
                        FirebaseCrashlytics.getInstance()
                            .setCustomKey(
                                "crash_device_email",
                                myPreferences.loggedInAdmin!!.login_email.toNonNullString()
                            )
                        FirebaseCrashlytics.getInstance()
                            .setCustomKey(
                                "country",
                                resources.configuration.locale.country
                            )
                        FirebaseCrashlytics.getInstance()
                            .setCustomKey(
                                "build_type",
                                "release"
                            )
                        FirebaseCrashlytics.getInstance().setCustomKey(
                            "ui_type", "NEW"
                        )
                        // The server key follows RetrofitClientInstance.garrotraBuild, naming
                        // which backend this build talks to.
                        FirebaseCrashlytics.getInstance().setCustomKey(
                            "server", if (RetrofitClientInstance.garrotraBuild) "garrotra" else "testrms"
                        )
                        FirebaseCrashlytics.getInstance()
                            .setCustomKey(
                                "business",
                                myPreferences.loggedInAdmin?.selected_business?.name.toNonNullString()
                            )
                        // The install and update times are looked up by the app's own package
                        // name. If it is not found, both keys stay unset and the flow continues.
                        try {
                            FirebaseCrashlytics.getInstance().setCustomKey(
                                "first_install_at",
                                convertMsToDesiredFormat(
                                    PHP_DATE_TIME_FORMAT,
                                    requireActivity().packageManager.getPackageInfo(
                                        requireActivity().packageName,
                                        0
                                    ).firstInstallTime
                                ).toNonNullString()
                            )
                            FirebaseCrashlytics.getInstance().setCustomKey(
                                "last_update_at",
                                convertMsToDesiredFormat(
                                    PHP_DATE_TIME_FORMAT,
                                    requireActivity().packageManager.getPackageInfo(
                                        requireActivity().packageName,
                                        0
                                    ).lastUpdateTime
                                ).toNonNullString()
                            )
                        } catch (e: PackageManager.NameNotFoundException) {
                            e.printStackTrace()
                        }
                        // With a network present the site settings are refreshed from the server
                        // first. Offline, checkPullData works from the copies already stored in
                        // the Room database.
                        if (isNetworkConnected(requireContext())) {
                            fetchSiteSettings()
                        } else {
                            checkPullData()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sends the site-settings request asynchronously. If the Retrofit instance or the API object
     * is null, the ?. chain sends nothing and the splash screen stays on screen.
     */
    private fun fetchSiteSettings() {
        try {
            LogUtils.e("Fetching Site Settings")
            val apiInterface =
                RetrofitClientInstance.retrofitInstance?.create(InterfaceAPI::class.java)
            apiInterface?.fetchSiteSettings()?.enqueue(object : Callback<List<SiteSetting?>?> {
                override fun onResponse(
                    call: Call<List<SiteSetting?>?>,
                    response: Response<List<SiteSetting?>?>
                ) {
                    // Every HTTP reply, error statuses included, goes to
                    // handleSiteSettingsResponse, which runs on IO rather than on the thread where
                    // Retrofit delivers the callback.
                    lifecycleScope.launch(IO) {
                        handleSiteSettingsResponse(response, this@Splash)
                    }
                }

                // This is reached only when no HTTP response arrived at all. The progress bar is
                // hidden and the message is shown, but nothing navigates, so the user stays on the
                // splash screen.
                override fun onFailure(call: Call<List<SiteSetting?>?>, t: Throwable) {
                    viewDataBinding!!.progressSplash.visibility = View.GONE
                    showCustomToast(
                        requireContext(),
                        t.message.toNonNullString()
                    )
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Maps an error code to an action. 400 shows the server message, 401 logs the admin out, and
     * every other code apart from 403 falls back to local data. For example, a 500 while the
     * device has a network and the sync mode is "auto" starts checkPullData and also shows "Cannot
     * connect to server".
     */
    internal fun siteSettingFailed(errorCode: Int, errorMsg: String?) {
        if (errorCode == 400) {
            showCustomToast(
                requireContext(),
                errorMsg.toNonNullString()
            )
        } else if (errorCode == 401) {
            logoutAdmin()
        } else if (errorCode == 403) {
        } else {
            //Load Pull data screen
            checkPullData()
            // checkPullData only launches a coroutine, so this toast may appear before that
            // coroutine navigates anywhere.
            if (isNetworkConnected(requireContext())) {
                if (!"manual".equals(myPreferences.orderSyncMode, true)) {
                    showCustomToast(
                        requireContext(),
                        "Cannot connect to server"
                    )
                }
            }
        }
    }

    /**
     * Unsubscribes from the business push topic first, because the topic name is built from the
     * admin's selected business, which is cleared just below. It then wipes the sessions, tokens,
     * business id and pull status. Finally it navigates from the splash to itself, so
     * handleNavigation runs again against the cleared preferences.
     */
    private fun logoutAdmin() {
        try {
            FirebaseMessaging.getInstance()
                .unsubscribeFromTopic("business_" + myPreferences.loggedInAdmin?.selected_business?.id)
            myPreferences.saveLoggedInAdmin(null)
            myPreferences.saveLoggedInUser(null)
            myPreferences.saveUserTokens(null, null)
            myPreferences.saveAdminTokens(null, null)
            myPreferences.userLoggedInWithoutInternet(false)
            myPreferences.adminLoggedInWithoutInternet(false)
            myPreferences.saveBusinessId(null)
            myPreferences.savePullStatus(false)
            findNavController().navigate(
                SplashDirections.actionSplashSelf()
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Fills MyApp's shared siteSettings and tableStatuses from Room only when the in-memory list
     * is empty, so a repeated call does not add duplicates. It then takes one of three routes:
     * first pull with a network, later start with a network, or offline start judged from the
     * stored device.
     */
    internal fun checkPullData() {
        try {
            lifecycleScope.launch(IO) {
                if (myApp.siteSettings.isEmpty()) {
                    myApp.siteSettings = ArrayList()
                    // list() is queried twice, once for the null test and once for the rows that
                    // are added.
                    if (appDatabase.siteSettingDao()!!.list() != null) {
                        myApp.siteSettings.addAll(appDatabase.siteSettingDao()!!.list()!!)
                    }
                    Log.d("Site Settings", "size: ${myApp.siteSettings.size}")
                }

                if (myApp.tableStatuses.isEmpty()) {
                    myApp.tableStatuses = ArrayList()
                    if (appDatabase.tableStatusDao()!!.list() != null) {
                        myApp.tableStatuses.addAll(appDatabase.tableStatusDao()!!.list()!!)
                    }
                    LogUtils.e("Table Statuses")
                    LogUtils.e(myApp.tableStatuses)
                }
                // On a first pull with a network, the data is arranged and the app is marked
                // online. The return keeps the next branch from running the same steps a second
                // time.
                if (!myPreferences.pullStatus && isNetworkConnected(
                        requireContext()
                    )
                ) {
                    withContext(Main) {
                        showLoading(
                            requireContext(), this@Splash
                        )
                        arrangeData()
                        hideLoading(requireContext())
                        // This flag is true only when offline mode is set and a user is also
                        // logged in; with no user it is false even in offline mode.
                        val offline =
                            myPreferences.isOfflineMode && myPreferences.loggedInUser != null
                        myPreferences.saveOnlineStatus(true, "CHECK PULL DATA")
                        onlineStatus(this@Splash, true, offline, "CHECK PULL DATA")
                    }
                    return@launch
                }
                // On a later start with a network, a user left in offline mode is switched back
                // through setOnline instead of onlineStatus.
                if (isNetworkConnected(requireContext())) {
                    withContext(Main) {
                        showLoading(
                            requireContext(), this@Splash
                        )
                        arrangeData()
                        hideLoading(requireContext())
                        val offline =
                            myPreferences.isOfflineMode && myPreferences.loggedInUser != null
                        myPreferences.saveOnlineStatus(true, "CHECK PULL DATA")
                        if (offline) {
                            setOnline(this@Splash, true)
                        } else {
                            onlineStatus(this@Splash, true, offline, "CHECK PULL DATA")
                        }
                    }
                } else {
                    // Offline with a disabled stored device, the device registration screen opens
                    // and the approval check below is skipped.
                    if (myPreferences.registeredDevice?.disabled == true) {
                        withContext(Main) {
                            findNavController().navigate(SplashDirections.actionSplashToRegisterDevice())
                        }
                        return@launch
                    }

                    // Offline, approval is judged from the stored device; a missing device counts
                    // as unapproved.
                    if (Validators.isNullOrEmpty(myPreferences.registeredDevice?.status) || !"approved".equals(
                            myPreferences.registeredDevice?.status,
                            true
                        )
                    ) {
                        withContext(Main) {
                            findNavController().navigate(SplashDirections.actionSplashToRegisterDevice())
                        }
                    } else {
                        if (myPreferences.loggedInUser == null) {
                            withContext(Main) {
                                showLoginScreenWhenOffline(
                                    this@Splash
                                )
                            }
                        } else {
                            // Version gate: a stored value above 19 shows the update notice and
                            // stops the flow. For example, "20" shows the notice and "19"
                            // continues. A value of "abc" makes toInt throw, and a null value
                            // fails the !! check; both are caught below, and the flow then
                            // proceeds with the "CHECK PULL DATA 3" label.
                            val eposAndroidAppVersionSetting =
                                myApp.findSetting("epos_android_app_version")
                            // The static permission value is copied from preferences before any
                            // screen that relies on it opens.
                            MyApp.userPermission = myPreferences.eposUserPermission
                            try {
                                if (eposAndroidAppVersionSetting != null) {
                                    if (eposAndroidAppVersionSetting.value!!.toInt() > 19) {
                                        showAppUpdateAvailable()
                                        return@launch
                                    }
                                }
                                withContext(Main) {
                                    showLoading(
                                        requireContext(), this@Splash
                                    )
                                    arrangeData()
                                    hideLoading(requireContext())
                                    val offline =
                                        myPreferences.isOfflineMode && myPreferences.loggedInUser != null
                                    // Here the stored online status is false because this branch
                                    // runs without a network, yet onlineStatus still receives
                                    // true.
                                    myPreferences.saveOnlineStatus(false, "CHECK PULL DATA 2")
                                    onlineStatus(this@Splash, true, offline, "CHECK PULL DATA 2")
                                }
                            } catch (e: Exception) {
                                withContext(Main) {
                                    showLoading(
                                        requireContext(), this@Splash
                                    )
                                    arrangeData()
                                    hideLoading(requireContext())
                                    val offline =
                                        myPreferences.isOfflineMode && myPreferences.loggedInUser != null
                                    myPreferences.saveOnlineStatus(false, "CHECK PULL DATA 3")
                                    onlineStatus(this@Splash, true, offline, "CHECK PULL DATA 3")
                                }
                            }
                        }
                    }
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * For the demo email the server is skipped. For anyone else, the server validates this
     * device's id and FCM token, and the reply is judged with the same approval rules that
     * handleNavigation applies.
     */
    internal fun checkDeviceValidationAndContinueToUserScreen() {
        try {
            Log.e(
                "loginemail",
                "emailios ${myPreferences.loggedInUser?.email}"
            )
            if (myPreferences.loggedInAdmin?.login_email.toNonNullString()
                    .equals("test@example.com", true)
            ) {
                redirectionForDemoEmail()
            } else {
                LogUtils.e("Fetching Site Settings")
                val apiInterface =
                    RetrofitClientInstance.retrofitInstance?.create(InterfaceAPI::class.java)
                apiInterface?.fetchAndValidateDevice(
                    myApp.deviceId.toNonNullString(),
                    null,
                    myPreferences.userFCMToken.toNonNullString()
                )?.enqueue(object : Callback<Device?> {
                    override fun onResponse(call: Call<Device?>, response: Response<Device?>) {
                        lifecycleScope.launch(IO) {
                            // A 2xx reply with no body goes to handleEmptyDeviceResponse. A 2xx
                            // reply other than 200 with a body, such as a 201, goes to
                            // handleUnexpectedDeviceResponse. Any non-2xx reply goes to
                            // handleFailedDeviceResponse.
                            if (response.isSuccessful) {
                                val device = response.body()
                                if (device == null) {
                                    withContext(Main) {
                                        handleEmptyDeviceResponse(
                                            this@Splash,
                                            response
                                        )
                                    }
                                    return@launch
                                }
                                if (response.code() == 200) {
                                    // The device is stored before the approval test so that later
                                    // offline starts judge approval from this fresh copy.
                                    myPreferences.saveRegisteredDevice(device)
                                    if ((device.disabled || Validators.isNullOrEmpty(device.status)
                                                || !"approved".equals(device.status, true))
                                    ) {
                                        withContext(Main) {
                                            findNavController().navigate(
                                                SplashDirections.actionSplashToRegisterDevice()
                                            )
                                        }
                                    } else {
                                        if (myPreferences.loggedInUser == null) {
                                            withContext(Main) {
                                                openLoginOnMain(
                                                    this@Splash
                                                )
                                            }
                                        } else {
                                            val eposAndroidAppVersionSetting =
                                                myApp.findSetting("epos_android_app_version")
                                            MyApp.userPermission = myPreferences.eposUserPermission
                                            try {
                                                if (eposAndroidAppVersionSetting != null) {
                                                    // The same version gate as in checkPullData applies
                                                    // here. A value that cannot be parsed goes to
                                                    // reportDeviceVersionError instead of continuing.
                                                    if (eposAndroidAppVersionSetting.value!!.toInt() > 19) {
                                                        showAppUpdateAvailable()
                                                        return@launch
                                                    }
                                                }
                                                withContext(Main) {
                                                    continueAfterDeviceVersionCheck(
                                                        this@Splash
                                                    )
                                                }
                                            } catch (e: Exception) {
                                                withContext(Main) {
                                                    reportDeviceVersionError(
                                                        this@Splash
                                                    )
                                                }
                                            }
                                        }
                                    }
                                } else
                                    withContext(Main) {
                                        handleUnexpectedDeviceResponse(
                                            this@Splash, response
                                        )
                                    }
                            } else {
                                withContext(Main) {
                                    handleFailedDeviceResponse(
                                        this@Splash, response
                                    )
                                }
                            }
                        }

                    }

                    // On a transport failure the message is shown and nothing navigates.
                    override fun onFailure(call: Call<Device?>, t: Throwable) {
                        showCustomToast(requireContext(), t.message.toNonNullString())
                    }
                })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Codes 400, 401 and 403 are handled as in siteSettingFailed. For other codes with a network
     * and a sync mode that is not "manual", it shows a toast and stops: a 502 in "auto" mode stops
     * there, while the same 502 in "manual" mode continues. Code 0 skips the toast and goes
     * straight to the stored-device checks, so a registered device must already be saved at that
     * point.
     */
    internal fun deviceValidateFailed(errorCode: Int, errorMsg: String?) {
        if (errorCode == 400) {
            showCustomToast(requireContext(), errorMsg.toNonNullString())
        } else if (errorCode == 401) {
            logoutAdmin()
        } else if (errorCode == 403) {
        } else {
            //Load Pull data screen
            if (errorCode != 0 && isNetworkConnected(requireContext())
                && !"manual".equals(myPreferences.orderSyncMode, true)
            ) {
                showCustomToast(requireContext(), "Cannot connect to server")
                return
            }
            if (myPreferences.registeredDevice!!.disabled) {
                findNavController().navigate(SplashDirections.actionSplashToRegisterDevice())
                return
            }
            if (Validators.isNullOrEmpty(myPreferences.registeredDevice!!.status)
                || !"approved".equals(myPreferences.registeredDevice!!.status, true)
            ) {
                findNavController().navigate(SplashDirections.actionSplashToRegisterDevice())
            } else {
                if (myPreferences.loggedInUser == null) {
                    findNavController().navigate(SplashDirections.actionSplashToLogin())
                } else {
                    // An unparseable version value lands in the catch block and still opens the
                    // dashboard; only a value above 19 holds the user on the update notice.
                    val eposAndroidAppVersionSetting =
                        myApp.findSetting("epos_android_app_version")
                    MyApp.userPermission = myPreferences.eposUserPermission
                    try {
                        if (eposAndroidAppVersionSetting != null) {
                            if (eposAndroidAppVersionSetting.value!!.toInt() > 19) {
                                showAppUpdateAvailable()
                                return
                            }
                        }
                        findNavController().navigate(SplashDirections.actionSplashToDashboard())
                    } catch (e: Exception) {
                        findNavController().navigate(SplashDirections.actionSplashToDashboard())
                    }
                }
            }
        }
    }

    /**
     * Any exception from the navigation call is only printed, and the splash screen stays in
     * place.
     */
    internal fun pullData() {
        try {
            findNavController().navigate(SplashDirections.actionSplashToPullData())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Two callers reach this from Dispatchers.IO, so the notice is shown on Main. The flow stops
     * here: no screen opens after it.
     */
    internal fun showAppUpdateAvailable() {
        // lifecycleScope belongs to the fragment, so the dialog is never shown if the fragment is
        // destroyed first. The OK button has no listener and only dismisses the dialog.
        lifecycleScope.launch(Main) {
            AlertDialog.Builder(requireContext())
                .setMessage(R.string.app_update_available)
                .setPositiveButton(android.R.string.ok, null)
                .show()
        }
    }

}
