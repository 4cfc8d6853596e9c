/*
 * Launcher activity whose only work is inflating activity_main; routing happens in the fragments
 * it hosts.
 */
package com.garrotra.mobilepos.ui

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.garrotra.mobilepos.R

/** The launcher: hosts the navigation graph, which starts at Splash. */
class MainActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
    }
}
