package ru.zalvilor.app

import android.app.Application
import android.content.ContentProvider
import android.content.pm.PackageManager
import com.google.firebase.FirebaseApp
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/**
 * The host's part of an app's start that Robolectric leaves out: Android creates the manifest's
 * content providers as it starts the app (FirebaseInitProvider among them, which initializes
 * FirebaseApp); Robolectric does not. Tests and the launcher call this once the application
 * exists. Each Robolectric test is a fresh start, but library statics outlive it in the sandbox,
 * so the FirebaseApp of an earlier test is dropped first.
 */
fun installManifestProviders(app: Application = RuntimeEnvironment.getApplication()) {
    FirebaseApp.clearInstancesForTest()
    app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers.orEmpty()
        .sortedByDescending { it.initOrder }
        .forEach { Robolectric.buildContentProvider(Class.forName(it.name).asSubclass(ContentProvider::class.java)).create(it) }
}
