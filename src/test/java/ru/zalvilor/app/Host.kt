package ru.zalvilor.app

import android.app.Application
import android.app.Service
import android.content.ContentProvider
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper.getMainLooper
import androidx.core.content.FileProvider
import com.google.firebase.FirebaseApp
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * The host's part of an app's start that Robolectric leaves out: Android creates the manifest's
 * content providers as it starts the app (FirebaseInitProvider among them, which initializes
 * FirebaseApp); Robolectric does not. A phone also has Google Play services, which Firebase
 * Messaging asks for its token ([installPlayServices]). Tests and the launcher call this once the
 * application exists. Each Robolectric test is a fresh start, but library statics outlive it in
 * the sandbox, so the FirebaseApp of an earlier test is dropped first, and so are the paths
 * FileProvider keeps for its authority (each test has its own data folder).
 */
fun installManifestProviders(app: Application = RuntimeEnvironment.getApplication()) {
    installPlayServices(app)
    FirebaseApp.clearInstancesForTest()
    FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.let { (it.get(null) as MutableMap<*, *>).clear() }
    app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers.orEmpty()
        .sortedByDescending { it.initOrder }
        .forEach { Robolectric.buildContentProvider(Class.forName(it.name).asSubclass(ContentProvider::class.java)).create(it) }
}

/**
 * Runs the app's own services that were started (Robolectric only records a start), as Android
 * does: each is created and given its start command, then destroyed once it has stopped itself,
 * or after [timeoutMs]. Starts of other packages' services are dropped.
 */
fun runStartedServices(app: Application = RuntimeEnvironment.getApplication(), timeoutMs: Long = 10_000) {
    val running = generateSequence { shadowOf(app).nextStartedService }.mapNotNull { intent ->
        val info = app.packageManager.resolveService(intent, 0)?.serviceInfo
        if (info?.packageName != app.packageName) null
        else Robolectric.buildService(Class.forName(info.name).asSubclass(Service::class.java), intent).create().startCommand(0, 1)
    }.toList()
    val deadline = System.currentTimeMillis() + timeoutMs
    while (running.any { !shadowOf(it.get()).isStoppedBySelf } && System.currentTimeMillis() < deadline) {
        shadowOf(getMainLooper()).idle()
        Thread.sleep(10)
    }
    running.forEach { it.destroy() }
}

/**
 * The phone is online: its active network has internet access, which Robolectric's default
 * network lacks, so the app's connectivity check passes as on a connected phone.
 */
fun connectNetwork(app: Application = RuntimeEnvironment.getApplication()) {
    val connectivity = app.getSystemService(ConnectivityManager::class.java)
    val capabilities = ShadowNetworkCapabilities.newInstance()
    shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
}
