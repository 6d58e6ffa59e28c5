package ru.zalvilor.app

import android.app.Application
import android.content.Intent
import android.net.Uri
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import ru.zalvilor.backend.Backend

/**
 * The start command (README): boots the app in Robolectric as a phone would, with the backend
 * stand-in up: TheApplication, the manifest's providers and Play services, then the launcher
 * activity, or the activity that a deep link resolves to, or a given activity. It performs the
 * user's actions, letting the app settle after each, then writes a PNG screenshot and prints the
 * visible texts. The host's part is [Phone]; a crash the app leaves uncaught ends the run.
 *
 * Not a test: its name is outside Surefire's default includes; `-Dtest=StartApp` runs it.
 * System properties: `start.link` (a deep link), `start.activity` (a class name, or `.ui.…`),
 * `start.actions` (`;`-separated: `click:@id_name`, `click:Visible text`, `type:@id_name=text`,
 * `scroll:@id_name` (scrolls that view into sight), `back`, `wait:seconds`, `allow`/`deny` (the
 * permission prompt), `push:key=value&…` (an FCM message; `notification.title`/`notification.body`
 * make it a notification message), `notification` (taps the latest notification)), `start.png`
 * (default target/start.png), `start.wait` (seconds that each settling may take at most, default 20).
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {
    @Test
    fun start() {
        Backend.start()
        val phone = Phone((System.getProperty("start.wait")?.toLongOrNull() ?: 20) * 1000)
        val failure = runCatching {
            phone.start(startIntent(phone.app))
            System.getProperty("start.actions").orEmpty().split(';').map { it.trim() }.filter { it.isNotEmpty() }
                .forEach { println("> $it"); phone.act(it) }
        }.exceptionOrNull()
        phone.screenshot(File(System.getProperty("start.png")?.takeIf { it.isNotBlank() } ?: "target/start.png"))
        phone.printTexts()
        if (failure != null) throw failure
    }

    private fun startIntent(app: Application): Intent {
        val link = System.getProperty("start.link").orEmpty()
        val activity = System.getProperty("start.activity").orEmpty()
        return when {
            link.isNotBlank() -> Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)
            activity.isNotBlank() -> Intent().setClassName(app, if (activity.startsWith(".")) app.packageName + activity else activity)
            else -> app.packageManager.getLaunchIntentForPackage(app.packageName) ?: error("the manifest names no launcher activity")
        }
    }

}
