// Stand-in for the app's own servers and the third-party hosts it calls (they can't be had here):
// one MockWebServer on 127.0.0.1:443 with TLS that answers every host by its name (Host header).
// The names reach it through the JVM hosts file (stubs/backend/hosts, -Djdk.net.hosts.file); its
// certificate is made at start and trusted through javax.net.ssl.trustStore.
package ru.zalvilor.backend

import java.io.File
import java.net.BindException
import java.net.InetAddress
import java.security.KeyStore
import javax.net.ssl.SSLContext
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import org.conscrypt.Conscrypt

object Backend {
    /**
     * Starts the stand-in once per JVM and returns when it listens. Robolectric loads test classes
     * anew in each sandbox, so the copy of [Server] loaded beside kotlin's own classes (which no
     * sandbox reloads) owns the server and its store.
     */
    fun start() {
        home("start")
    }

    /** How many requests the stand-in has received and is still answering (the start command waits for them). */
    fun answering(): Int = home("answering") as Int

    /** The texts of the messages sent to the Telegram bots, oldest first. */
    @Suppress("UNCHECKED_CAST")
    fun botMessages(): List<String> = home("botMessages") as List<String>

    /** The app's ratings sent (`POST /api/feedback/`), oldest first: each its fields (score, message, email, build, device_type, push_id). */
    @Suppress("UNCHECKED_CAST")
    fun feedback(): List<Map<String, String>> = home("feedback") as List<Map<String, String>>

    private fun home(method: String): Any? {
        val server = Unit::class.java.classLoader.loadClass(Server::class.java.name)
        return server.getMethod(method).invoke(server.getField("INSTANCE").get(null))
    }
}

object Server {
    private var server: MockWebServer? = null
    private val answering = java.util.concurrent.atomic.AtomicInteger()

    /** The hosts file names the hosts; the data files lie beside it. */
    private val hostsFile = File(System.getProperty("jdk.net.hosts.file") ?: "stubs/backend/hosts")
    private val hosts = hostsFile.readLines().map { it.substringBefore('#').trim() }
        .filter { it.isNotEmpty() }.flatMap { it.split(Regex("\\s+")).drop(1) }

    val store = Store(File(hostsFile.parentFile, "data"))
    private lateinit var feedback: Feedback

    @Synchronized
    fun start() {
        if (server != null) return
        feedback = Feedback(store)
        val certificate = HeldCertificate.Builder()
            .apply { hosts.forEach { addSubjectAlternativeName(it) } }
            .build()
        val handshake = HandshakeCertificates.Builder().heldCertificate(certificate).build()
        trust(certificate)
        // Conscrypt serves the TLS: Robolectric puts it first among the JVM's security providers
        // when a sandbox starts, and the JDK's own TLS server, set up earlier, then breaks.
        val tls = SSLContext.getInstance("TLS", Conscrypt.newProvider()).apply {
            init(arrayOf(handshake.keyManager), arrayOf(handshake.trustManager), null)
        }
        // Another JVM of this machine (a build beside this one) may hold the port: wait for it,
        // up to ten minutes.
        val deadline = System.currentTimeMillis() + 600_000
        while (server == null) {
            try {
                server = MockWebServer().apply {
                    useHttps(tls.socketFactory, false)
                    protocolNegotiationEnabled = false
                    dispatcher = object : Dispatcher() {
                        override fun dispatch(request: RecordedRequest): MockResponse {
                            answering.incrementAndGet()
                            try { return answer(request) } finally { answering.decrementAndGet() }
                        }
                    }
                    start(InetAddress.getByName("127.0.0.1"), 443)
                }
            } catch (e: BindException) {
                if (System.currentTimeMillis() > deadline) throw e
                Thread.sleep(1_000)
            }
        }
    }

    fun botMessages(): List<String> = store.botMessages()

    fun answering(): Int = answering.get()

    fun feedback(): List<Map<String, String>> = store.kept("feedback").map { sent ->
        sent.entrySet().associate { (k, v) -> k to if (v.isJsonPrimitive) v.asString else v.toString() }
    }

    /** A trust store holding only the stand-in's certificate, for every TLS client of this JVM. */
    private fun trust(certificate: HeldCertificate) {
        val file = File.createTempFile("backend-trust", ".p12").apply { deleteOnExit() }
        val keyStore = KeyStore.getInstance("PKCS12").apply {
            load(null, null)
            setCertificateEntry("backend", certificate.certificate)
        }
        val password = "backend"
        file.outputStream().use { keyStore.store(it, password.toCharArray()) }
        System.setProperty("javax.net.ssl.trustStore", file.path)
        System.setProperty("javax.net.ssl.trustStorePassword", password)
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
    }

    private fun answer(request: RecordedRequest): MockResponse {
        val call = Call(request)
        return try {
            feedback.answer(call, store) ?: when (call.host) {
                "www.app.example" -> Www.answer(call, store) ?: Cabinet.www(call, store) ?: Tickets.answer(call, store)
                "my.app.example" -> My.answer(call, store) ?: Cabinet.answer(call, store) ?: MyTickets.answer(call, store) ?: Loyalty.answer(call, store)
                else -> Others.answer(call, store) ?: Tickets.answer(call, store)
            } ?: call.error(404, "Not found")
        } catch (e: Exception) {
            e.printStackTrace()
            call.error(500, e.toString())
        }
    }
}

/**
 * Starts the stand-in when a test run begins (surefire's `listener` property in pom.xml), before
 * any test builds the app's HTTP clients: they read the trust store when they are made.
 */
class StartBackend : org.junit.runner.notification.RunListener() {
    override fun testRunStarted(description: org.junit.runner.Description?) = Backend.start()
}
