/*
 * Stand-in for the POS server, which cannot be had here: a small working server on this machine
 * (OkHttp's MockWebServer is its HTTP layer) for the app's two calls, the site settings and device
 * validation. It answers from the data that its caller gives it: the site settings it holds, the
 * devices it knows by id, and the admin token it accepts.
 */
package stubs

import com.garrotra.mobilepos.model.Device
import com.garrotra.mobilepos.model.SiteSetting
import com.google.gson.Gson
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

class PosServer(private val adminToken: String) {
    val siteSettings = mutableListOf<SiteSetting>()
    val devices = mutableMapOf<String, Device>()

    /** The FCM token that each device last validated with, for push messages to it. */
    val fcmTokens = mutableMapOf<String, String>()

    /** A broken server: every call fails with 500. */
    var failing = false

    private val server = MockWebServer().also {
        it.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = answer(request)
        }
    }
    private val gson = Gson()

    /** Starts listening on this machine and returns the base URL for the app's setting. */
    fun start(): String {
        server.start()
        return server.url("/api/").toString()
    }

    fun shutdown() = server.shutdown()

    private fun answer(request: RecordedRequest): MockResponse {
        val url = request.requestUrl!!
        return when {
            failing -> reply(500, message("Server error."))
            request.getHeader("Authorization") != "Bearer $adminToken" -> reply(401, message("Unauthenticated."))
            url.encodedPath == "/api/site-settings" -> reply(200, siteSettings)
            url.encodedPath == "/api/devices/validate" -> validateDevice(
                url.queryParameter("device_id").orEmpty(), url.queryParameter("fcm_token").orEmpty()
            )
            else -> reply(404, message("Not found."))
        }
    }

    /** A known device is answered with its record; an unknown one with no content. */
    private fun validateDevice(deviceId: String, fcmToken: String): MockResponse {
        if (deviceId.isBlank() || fcmToken.isBlank()) return reply(400, message("The device id and FCM token are required."))
        val device = devices[deviceId] ?: return MockResponse().setResponseCode(204)
        fcmTokens[deviceId] = fcmToken
        return reply(200, device)
    }

    private fun message(text: String) = mapOf("message" to text)

    private fun reply(code: Int, body: Any) = MockResponse().setResponseCode(code)
        .setHeader("Content-Type", "application/json").setBody(gson.toJson(body))
}
