// Stand-in for Google Play services on the host (a phone has them, Robolectric has not): the
// instance-ID service that hands Firebase Messaging its token, and FCM's delivery of a message to
// the app's messaging service, and its Google sign-in screen. Firebase Messaging and
// play-services-auth themselves are the real libraries.
package ru.zalvilor.app

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.util.Base64
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.SignInAccount
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FcmBroadcastProcessor
import com.google.firebase.messaging.RemoteMessage
import java.security.SecureRandom
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

private const val GMS = "com.google.android.gms"
private const val REGISTER = "com.google.android.c2dm.intent.REGISTER"

/**
 * Installs Play services in the host's package manager, holding the permission to send cloud
 * messages, with the token service that Firebase binds to (REGISTER). The service speaks the
 * Messenger protocol of Play services 12 and later: a request (what 1, arg1 its id, data
 * `pkg` and the request bundle under `data`) is answered to its replyTo with the same arg1 and
 * the answer under `data`: `registration_id`, the token of that app and sender (made on first
 * request, kept until deleted), or `unregistered` for a delete.
 */
fun installPlayServices(app: Application = RuntimeEnvironment.getApplication()) {
    // Play services and the Play Store signed by Google, as the client library checks before it
    // asks them (the certificate is the first the library knows).
    val google = Class.forName("com.google.android.gms.common.zzm").getDeclaredField("zza").apply { isAccessible = true }
        .let { (it.get(null) as Array<*>).first()!! }
        .let { cert -> Class.forName("com.google.android.gms.common.zzj").getDeclaredMethod("zzf").apply { isAccessible = true }.invoke(cert) as ByteArray }
    for (name in listOf(GMS, "com.android.vending")) shadowOf(app.packageManager).installPackage(PackageInfo().apply {
        packageName = name
        @Suppress("DEPRECATION")
        versionCode = 240_000_000
        @Suppress("DEPRECATION")
        signatures = arrayOf(Signature(google))
        requestedPermissions = arrayOf("com.google.android.c2dm.permission.SEND")
        requestedPermissionsFlags = intArrayOf(PackageInfo.REQUESTED_PERMISSION_GRANTED)
        applicationInfo = ApplicationInfo().apply { packageName = name }
    })
    googleAccount = "google-${randomText().take(8).lowercase()}@gmail.example"
    val component = ComponentName(GMS, "$GMS.gcm.RegisterService")
    shadowOf(app.packageManager).addServiceIfNotPresent(component)
    shadowOf(app.packageManager).addIntentFilterForService(component, IntentFilter(REGISTER))
    val tokens = mutableMapOf<String, String>()
    val service = Messenger(Handler(Looper.getMainLooper()) { request ->
        val data = request.data
        val answer = if (request.what != 1) Bundle().apply { putBoolean("unsupported", true) } else {
            val fields = data.getBundle("data") ?: Bundle.EMPTY
            val key = "${data.getString("pkg")}/${fields.getString("appid")}/${fields.getString("sender")}"
            val response = if (fields.getString("delete") == "1" && fields.getString("gcm.topic") == null) {
                Bundle().apply { putString("unregistered", tokens.remove(key) ?: "") }
            } else {
                val token = tokens.getOrPut(key) { "${fields.getString("appid")}:${randomText()}" }
                Bundle().apply { putString("registration_id", token) }
            }
            Bundle().apply { putBundle("data", response) }
        }
        request.replyTo.send(Message.obtain().apply { arg1 = request.arg1; setData(answer) })
        true
    })
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(Intent(REGISTER).setPackage(GMS), component, service.binder)
}

/** The phone's Google account, made when Play services are installed. */
private var googleAccount = ""

/**
 * Play services' Google sign-in screen (GOOGLE_SIGN_IN, which play-services-auth's SignInHubActivity
 * starts for its result): it answers at once with the phone's Google account, as the other
 * sign-in stand-ins do; null for any other request.
 */
fun googleSignIn(intent: Intent): Intent? {
    if (intent.action != "com.google.android.gms.auth.GOOGLE_SIGN_IN" || intent.`package` != GMS) return null
    val id = googleAccount.substringBefore('@')
    val account = GoogleSignInAccount.zaa(id, null, googleAccount, "Анна Google", "Анна", "Google", null,
        System.currentTimeMillis() / 1000 + 3600, id, emptySet())
    val signIn = SignInAccount::class.java.getDeclaredConstructor(String::class.java, GoogleSignInAccount::class.java, String::class.java)
        .apply { isAccessible = true }.newInstance(googleAccount, account, id)
    return Intent().putExtra("signInAccount", signIn)
}

private fun randomText() = Base64.encodeToString(ByteArray(96).also { SecureRandom().nextBytes(it) }, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)

/**
 * A message as FCM sends it to this app: from the project's sender, with an id and sent time,
 * [data] as its data; with a [title] or [body] it is a notification message too.
 */
fun fcmMessage(data: Map<String, String>, title: String? = null, body: String? = null): RemoteMessage =
    RemoteMessage(Bundle().apply {
        putString("from", FirebaseApp.getInstance().options.gcmSenderId)
        putString("google.message_id", "0:${System.nanoTime()}")
        putLong("google.sent_time", System.currentTimeMillis())
        data.forEach { (key, value) -> putString(key, value) }
        if (title != null || body != null) {
            putString("gcm.n.e", "1")
            title?.let { putString("gcm.n.title", it) }
            body?.let { putString("gcm.n.body", it) }
        }
    })

/**
 * Delivers [message] as FCM does on a phone, with high priority: Play services broadcasts the
 * RECEIVE intent (in the foreground) to the messaging library's receiver, whose processor starts
 * the app's MESSAGING_EVENT service with it; the host then runs that service
 * ([runStartedServices]).
 */
fun deliverPush(message: RemoteMessage, app: Application = RuntimeEnvironment.getApplication()) {
    val intent = message.toIntent().setAction("com.google.android.c2dm.intent.RECEIVE").addFlags(Intent.FLAG_RECEIVER_FOREGROUND)
    val started = FcmBroadcastProcessor(app).process(intent)
    val deadline = System.currentTimeMillis() + 10_000
    while (!started.isComplete && System.currentTimeMillis() < deadline) Thread.sleep(10)
    runStartedServices(app)
}
