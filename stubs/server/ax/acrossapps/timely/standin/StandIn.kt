/*
 * Stand-in for every https host the app calls: the government open-data feeds (KMB, Citybus, NLB, MTR, MTR bus,
 * light rail, green minibus, weather, place search, grid transform), the MTR bus service and the app maker's own
 * backend (the *.example hosts and R.string.core). None of them can be reached from here.
 * It is okhttp's MockWebServer in tunnel mode: the JVM's default proxy settings send the app's https calls to it,
 * it ends TLS with a certificate naming those hosts (trusted through javax.net.ssl.trustStore), and routes each
 * request on its original host and path to the endpoints the *Endpoints.kt files beside this one register.
 * Every answer is computed from the small data set in stubs/server/data/ and the request.
 */
package ax.acrossapps.timely.standin

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.net.URLDecoder
import java.security.KeyStore
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import javax.net.ssl.TrustManagerFactory
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate

/** One request as the app sent it: its original host, path, query parameters and body. */
class Req(val method: String, val host: String, val path: String, val query: Map<String, String>, val body: String) {
    fun q(name: String): String = query[name] ?: ""
    fun json(): JsonObject = JsonParser.parseString(body).asJsonObject
    override fun toString() = "$method https://$host$path $query $body"
}

class StandIn : AutoCloseable {
    companion object {
        val HOSTS = listOf(
            "rt.data.gov.hk", "data.etabus.gov.hk", "data.etagmb.gov.hk", "data.weather.gov.hk", "www.hko.gov.hk",
            "geodata.gov.hk", "www.geodetic.gov.hk", "mapapi.geodata.gov.hk", "mavmwfs1004.azurewebsites.net",
            "api.backend.example", "api.example", "transit.example", "transit-data.example", "timetable-feed.example",
            "fares.example", "timely.example", "timely-search.example", "gmb.example", "freq-server.example",
            "eta-service.example"
        )
        val gson = Gson()
    }

    val server = MockWebServer()
    val data = Data.load(File("stubs/server/data"))
    /** Every request answered, in order, so a run can see what the app asked. */
    val requests = CopyOnWriteArrayList<Req>()
    /** Requests taken and not yet answered. */
    val open = AtomicInteger()
    private val endpoints = mutableListOf<Triple<String, String, (Req) -> Any?>>()
    /** While set, requests wait unanswered, so a screen can start before any answer reaches it. */
    @Volatile var holding = false
    private val saved = mutableMapOf<String, String?>()

    /** Answers requests to [host] whose path starts with [path]; the longest matching path wins, and of equal ones
     *  the last set. A String is sent as it is, a MockResponse as it is, null as 404, anything else as JSON. */
    fun on(host: String, path: String, handle: (Req) -> Any?) { endpoints += Triple(host, path, handle) }

    init {
        homeEndpoints(this)
        boardEndpoints(this)
        railEndpoints(this)
        adminEndpoints(this)
        val held = HeldCertificate.Builder().commonName("timely-stand-in")
            .apply { HOSTS.forEach { addSubjectAlternativeName(it) } }.build()
        val trust = KeyStore.getInstance("PKCS12").apply { load(null, null); setCertificateEntry("stand-in", held.certificate) }
        val file = File.createTempFile("stand-in-trust", ".p12").apply { deleteOnExit() }
        file.outputStream().use { trust.store(it, "changeit".toCharArray()) }
        server.useHttps(HandshakeCertificates.Builder().heldCertificate(held).build().sslSocketFactory(), true)
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse =
                if (request.method == "CONNECT") MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END)
                else try { open.incrementAndGet(); while (holding) Thread.sleep(10); answer(request) } finally { open.decrementAndGet() }
            override fun peek(): MockResponse = MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END)
        }
        server.start()
        set("https.proxyHost", "127.0.0.1")
        set("https.proxyPort", server.port.toString())
        set("javax.net.ssl.trustStore", file.path)
        set("javax.net.ssl.trustStoreType", "PKCS12")
        set("javax.net.ssl.trustStorePassword", "changeit")
        // Load the changed trust store once, before the app's first calls: concurrent first loads of it race, and all
        // but one of them fail the handshake.
        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).init(null as KeyStore?)
    }

    private fun answer(request: RecordedRequest): MockResponse {
        val host = (request.getHeader(":authority") ?: request.getHeader("Host") ?: "").substringBefore(':')
        val target = request.path ?: "/"
        val query = target.substringAfter('?', "").split('&').filter { it.isNotEmpty() }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
        }
        val req = Req(request.method ?: "GET", host, target.substringBefore('?'), query, request.body.readUtf8())
        requests += req
        val handle = endpoints.filter { it.first == host && req.path.startsWith(it.second) }
            .sortedBy { it.second.length }.lastOrNull()?.third ?: return MockResponse().setResponseCode(404)
        return when (val out = try { handle(req) } catch (e: Exception) { return MockResponse().setResponseCode(500).setBody(e.toString()) }) {
            null -> MockResponse().setResponseCode(404)
            is MockResponse -> out
            is String -> MockResponse().setBody(out)
            else -> MockResponse().setHeader("Content-Type", "application/json").setBody(gson.toJson(out))
        }
    }

    private fun set(k: String, v: String) { saved[k] = System.getProperty(k); System.setProperty(k, v) }

    override fun close() {
        saved.forEach { (k, v) -> if (v == null) System.clearProperty(k) else System.setProperty(k, v) }
        server.shutdown()
    }
}
