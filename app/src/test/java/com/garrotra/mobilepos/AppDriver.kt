/*
 * Helpers for the Robolectric tests: they start MainActivity through its whole lifecycle, read the
 * navigation destination's label, cut the shadow network and poll until asynchronous work settles.
 * myApp and preferences are getters, so they always read the current test's Application.
 */
package com.garrotra.mobilepos

import android.net.ConnectivityManager
import android.os.Looper.getMainLooper
import androidx.navigation.fragment.NavHostFragment
import com.garrotra.mobilepos.ui.MainActivity
import com.garrotra.mobilepos.ui.base.MyApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

// Starts the app as Android does and reads the screen that it routes to.

val myApp get() = MyApp.ourInstance
val preferences get() = myApp.myPreferences

fun goOffline() {
    // With no active network, isNetworkConnected returns false.
    shadowOf(myApp.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
}

/** The custom keys that Crashlytics holds for the next report (it sets them on a worker of its own). */
@Suppress("UNCHECKED_CAST")
fun crashlyticsKeys(): Map<String, String> {
    // Walks private fields by name, so it depends on Crashlytics's internal layout.
    fun Any.field(name: String): Any = javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this)!!
    val metadata = FirebaseCrashlytics.getInstance().field("core").field("controller").field("userMetadata")
    return metadata.javaClass.getMethod("getCustomKeys").invoke(metadata) as Map<String, String>
}

/**
 * setup runs create through resume and makes the activity visible, as a real launch does.
 */
fun launchApp(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

fun MainActivity.screen(): String? =
    (supportFragmentManager.findFragmentById(R.id.navHost) as NavHostFragment).navController.currentDestination?.label?.toString()

/** Lets the main looper and the app's background work run until [done], or until [seconds] pass. */
fun await(seconds: Int = 5, done: () -> Boolean) {
    // On timeout this returns quietly; callers assert afterwards.
    val end = System.currentTimeMillis() + seconds * 1000
    while (System.currentTimeMillis() < end) {
        // Runs the tasks posted to the main looper, such as Retrofit callbacks, while the sleep
        // lets background threads move on.
        shadowOf(getMainLooper()).idle()
        if (done()) return
        Thread.sleep(20)
    }
}

/** The screen that the app settles on after Splash. */
fun MainActivity.awaitScreen(): String? {
    // An app that never leaves Splash gives Splash after the five seconds.
    await { screen() != "Splash" }
    return screen()
}
