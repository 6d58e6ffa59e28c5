package ru.zalvilor.app.ui.profile_new

import android.content.Intent
import androidx.datastore.preferences.core.edit
import java.io.File
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import ru.zalvilor.app.Phone
import ru.zalvilor.app.data.gateway.ProfileGateway
import ru.zalvilor.app.ui.profile.authorization.dataStore
import ru.zalvilor.backend.Backend

/** Job tests run on the phone of the start command: a 360×640 dp screen, the looper paused, real graphics. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
abstract class OnThePhone {
    // The stand-in's clock at 15:00 in its zone (README, `backend.now`): the data's times of day hold at any hour.
    init { System.setProperty("backend.now", "15:00") }
}

/**
 * The app started on a phone and signed in as a user does (More → Войти), with an account of the
 * stand-in registered for it; the More screen is shown.
 */
fun signedIn(): Phone {
    val email = registered()
    return started().apply {
        acts("click:@nav_more", "click:@auth_button", "type:@email_text=$email", "type:@password_text=password", "click:@log_in")
    }
}

/** An account of Вера Смирнова (password "password") registered with the stand-in; its e-mail. */
fun registered(): String {
    Backend.start()
    val email = "fan-${UUID.randomUUID().toString().take(8)}@mail.example"
    val approve = ProfileGateway.registration("Вера", "Смирнова", "", email, "5f4dcc3b5aa765d61d8327deb882cf99",
        "7999${(1000000..9999999).random()}", "push", "hawk", 2).blockingGet()
    ProfileGateway.verifyAuthCode(approve.smsCode, approve.urlCode).blockingGet()
    return email
}

/** The app started on a phone with the stand-in up, on a fresh install, its notifications allowed: the main page. */
fun started(): Phone {
    Backend.start()
    // Robolectric keeps the app's DataStore from one test to the next.
    runBlocking { RuntimeEnvironment.getApplication().dataStore.edit { it.clear() } }
    return Phone().apply {
        start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!.addCategory(Intent.CATEGORY_LAUNCHER))
        act("allow")
    }
}

/** The user's actions one after the other, the app settling after each. */
fun Phone.acts(vararg actions: String) = actions.forEach { act(it) }

/** The user swipes the top screen's scrolling lists up by [px] (to their end by default). */
fun Phone.swipeUp(px: Int = 10_000) {
    swipe(px)
    settle()
}

/** The screen drawn once, as the display draws each frame (a pager's smooth scroll ends when drawn), then the app settles. */
fun Phone.frame() {
    screenshot(File.createTempFile("frame", ".png").apply { deleteOnExit() })
    settle()
}

/** The texts the user sees. */
fun Phone.shown(): List<String> = texts().map { it.first }
