package ru.zalvilor.app

import android.os.Looper.getMainLooper
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import ru.zalvilor.app.data.gateway.ProfileGateway
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.main_page.mvp.DataState
import ru.zalvilor.app.ui.profile.authorization.getDataStore
import ru.zalvilor.app.ui.profile.authorization.mvp.AuthorizationViewModel

/**
 * A user registered on the backend stand-in (password "password") signs in through the app's
 * log-in, as its log-in screen does, before the test opens the app.
 */
fun Phone.signIn(email: String, phoneNumber: String) {
    val approve = ProfileGateway.registration("Анна", "Кузнецова", "", email, "5f4dcc3b5aa765d61d8327deb882cf99",
        phoneNumber, "push", "hawk", 2).blockingGet()
    ProfileGateway.verifyAuthCode(approve.smsCode, approve.urlCode).blockingGet()
    val preferences = UserPreferencesRepository(app.getDataStore())
    val logIn = AuthorizationViewModel(preferences).apply { logIn(email, "password") }
    val deadline = System.currentTimeMillis() + 20_000
    // Until its end, as the log-in screen waits: the flag is stored first and the tokens last, so the flag alone
    // would let the app ask with the tokens of whoever signed in before.
    while (logIn.authUiState.value.state !is DataState.Success && System.currentTimeMillis() < deadline) {
        shadowOf(getMainLooper()).idle()
        Thread.sleep(10)
    }
    assertTrue(runBlocking { preferences.isAuthorized().first() })
}

/** The app as its launcher icon starts it, the permission asked at the start allowed. */
fun Phone.startFromLauncher() {
    start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
    act("allow")
}
