/*
 * Checks HttpUtil's two POST forms against a local server that records the request body and
 * answers with a settable status. Each callback is awaited by polling the main looper, and the
 * test also records whether the callback ran on the main thread.
 */
package com.cocos.sdk

import android.os.Looper
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class HttpUtilTest {
    private var status = 200
    private var received = ""
    /**
     * Port 0 lets the system pick a free port, which is read back into url.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            received = exchange.requestBody.readBytes().decodeToString()
            // 2 is the byte length of the "ok" body written below.
            exchange.sendResponseHeaders(status, 2)
            exchange.responseBody.write("ok".toByteArray())
            exchange.close()
        }
        start()
    }
    private val url = "http://127.0.0.1:${server.address.port}/"

    @After
    fun stop() = server.stop(0)

    /** Runs the request and the main looper until the callback answers: (method, value, on main). */
    private fun answer(request: (HttpUtil.WKHttpCallback) -> Unit): Triple<String, String, Boolean> {
        var result: Triple<String, String, Boolean>? = null
        request(object : HttpUtil.WKHttpCallback {
            override fun OnCall(info: String) {
                result = Triple("OnCall", info, Looper.getMainLooper().isCurrentThread)
            }

            override fun OnError(error: String) {
                result = Triple("OnError", error, Looper.getMainLooper().isCurrentThread)
            }
        })
        // After 10 seconds the wait gives up, and result!! then throws.
        val end = System.currentTimeMillis() + 10_000
        while (result == null && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            // idle() runs whatever has been posted to the main looper, where the assertions expect
            // the callbacks to run.
            shadowOf(Looper.getMainLooper()).idle()
        }
        return result!!
    }

    @Test
    fun jsonPostGivesTheBodyOnTheMainThread() {
        assertEquals(Triple("OnCall", "ok", true), answer { HttpUtil.post(url, mapOf("a" to 1), it) })
        assertEquals("""{"a":1}""", received)
    }

    @Test
    fun formPostSendsPairsAndGivesTheErrorCode() {
        // The server answers 404 here, and the error is expected to carry that code as text.
        status = 404
        // linkedMapOf keeps insertion order, so the body order is fixed. "c d" and "é &=" are
        // form-encoded as UTF-8 with spaces turned into +.
        assertEquals(Triple("OnError", "404", true), answer { HttpUtil.post_form(url, linkedMapOf<String, Any>("a" to 1, "b" to "x", "c d" to "é &="), it) })
        assertEquals("a=1&b=x&c+d=%C3%A9+%26%3D", received)
    }

    @Test
    fun postThatThrowsGivesAnEmptyError() {
        // The port is bound and closed at once, leaving no listener, so the connection fails. Both
        // forms are expected to report an empty error.
        val closedPort = ServerSocket(0).use { it.localPort }
        assertEquals(Triple("OnError", "", true), answer { HttpUtil.post("http://127.0.0.1:$closedPort/", mapOf(), it) })
        assertEquals(Triple("OnError", "", true), answer { HttpUtil.post_form("http://127.0.0.1:$closedPort/", mapOf("a" to 1), it) })
    }
}
