/*
 * Signs in against a backend started before each test, in two ways. The first is a password log-in
 * through AuthorizationViewModel, with preferences kept in a DataStore of its own. The second is
 * VK sign-in through AuthorizationVkActivity: the VKAuthActivity it launches is built, and that
 * activity's result is fed back to it. The main looper is paused and the work finishes on other
 * threads, so waitFor drives the looper until the outcome shows.
 */
package ru.zalvilor.app.ui.profile.authorization

import android.app.Activity
import android.os.Looper.getMainLooper
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.Robolectric
import org.robolectric.annotation.LooperMode
import ru.zalvilor.app.data.gateway.ProfileGateway
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.main_page.mvp.DataState
import ru.zalvilor.app.ui.profile.authorization.mvp.AuthEffect
import ru.zalvilor.app.ui.profile.authorization.mvp.AuthorizationViewModel
import ru.zalvilor.app.ui.profile.authorization.vk.AuthorizationVkActivity
import com.vk.api.sdk.auth.VKAuthActivity
import ru.zalvilor.backend.Backend

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class SignInTest {

    /**
     * Runs before each test, ahead of any gateway, view-model or activity call.
     */
    @Before
    fun startBackend() = Backend.start()

    /**
     * Idles the main looper and sleeps 10 ms in a loop until the condition holds or the deadline
     * passes. The final assert checks once more, so a timeout fails the test instead of returning
     * quietly.
     */
    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(condition())
    }

    @Test
    fun logInWithPasswordKeepsTheAccountsTokensAndNamesAWrongPassword() {
        // An account registered through the app's gateway; the password travels as its MD5 hash.
        val approve = ProfileGateway.registration("Вера", "Смирнова", "", "signin@mail.example",
            "5f4dcc3b5aa765d61d8327deb882cf99", "+7 999 321-45-01", "push", "hawk", 2).blockingGet()
        // Confirms the registration with the SMS code and URL code that the registration call
        // returned.
        ProfileGateway.verifyAuthCode(approve.smsCode, approve.urlCode).blockingGet()
        val dir = Files.createTempDirectory("auth").toFile()
        // A fresh temp directory gives a new preferences file, so no token or user info is carried
        // over from an earlier run.
        val preferences = UserPreferencesRepository(PreferenceDataStoreFactory.create { File(dir, "user.preferences_pb") })
        val viewModel = AuthorizationViewModel(preferences)

        viewModel.logIn("signin@mail.example", "password")
        waitFor { viewModel.authUiState.value.state is DataState.Success }
        // A successful password log-in leaves the string "email" as the success data.
        assertEquals("email", (viewModel.authUiState.value.state as DataState.Success).data)
        runBlocking {
            assertTrue(preferences.isAuthorized().first())
            assertTrue(preferences.getToken().first().isNotEmpty())
            assertEquals("signin@mail.example", preferences.getUserInfo().first().email)
        }

        // The same view model logs in again. Its state is Success at this point, so waiting for
        // Error means this second attempt has finished.
        viewModel.logIn("signin@mail.example", "wrong-password")
        waitFor { viewModel.authUiState.value.state is DataState.Error }
        // first() suspends until the view model emits an effect, here the notification for the
        // failed log-in.
        val effect = runBlocking { viewModel.effectFlow.first() }
        assertEquals(AuthEffect.Notification("Произошла ошибка при входе в учётную запись"), effect)
    }

    @Test
    fun vkSignInHandsBackTheUserOfTheLoginsToken() {
        // After setup the activity has already started the VK login for a result, and the shadow
        // records that request.
        val activity = Robolectric.buildActivity(AuthorizationVkActivity::class.java).setup().get()
        // VK's login screen (the stand-in) answers at once with this device's token.
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(VKAuthActivity::class.java.name, started.intent.component!!.className)
        val login = Robolectric.buildActivity(VKAuthActivity::class.java, started.intent).setup().get()
        // Hands the login activity's result code and intent to the waiting activity, just as the
        // system would return them.
        shadowOf(activity).receiveResult(started.intent, shadowOf(login).resultCode, shadowOf(login).resultIntent)

        // The user is then asked of VK's API for the token, and goes back to the log-in screen.
        waitFor { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val user = shadowOf(activity).resultIntent
        // 0 is the default passed to getIntExtra, so a nonzero value means the id extra was
        // actually set.
        assertTrue(user.getIntExtra("id", 0) != 0)
        assertTrue(user.getStringExtra("first_name")!!.isNotEmpty())
    }
}
