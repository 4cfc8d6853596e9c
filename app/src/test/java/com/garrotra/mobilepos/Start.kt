/*
 * The server accepts whatever admin token is stored, or an empty one if none is; the screen
 * reached is printed rather than asserted, and the server stops afterward.
 */
package com.garrotra.mobilepos

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.PosServer

/** The app's start (not a test): its launcher activity under Robolectric, the server setting pointing at the POS server's stand-in. */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        val server = PosServer(preferences.adminAccessToken.orEmpty())
        System.setProperty("pos.server", server.start())
        println("Screen: " + launchApp().awaitScreen())
        server.shutdown()
    }
}
