/*
 * Checks TheApplication as Robolectric builds it from the manifest, with the main looper paused so
 * that work posted to Main runs only when a test idles it. One test checks the start-up wiring:
 * the singleton, the high-importance push channel, analytics reaching YandexMetrica, the stories
 * SDK and FirebaseMessaging. The other two round-trip a Push through the Room database on IO
 * threads and user preferences through the app's DataStore.
 */
package ru.zalvilor.app

import android.app.NotificationManager
import android.content.Context
import android.os.Looper.getMainLooper
import com.google.firebase.messaging.FirebaseMessaging
import com.inappstory.sdk.InAppStoryManager
import com.yandex.metrica.YandexMetrica
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import androidx.datastore.preferences.core.edit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import ru.zalvilor.app.analytics.Analytics
import ru.zalvilor.app.analytics.SimpleEvent
import ru.zalvilor.app.data.room.push.Push
import ru.zalvilor.app.repository.UserInfoPreferences
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.profile.authorization.getDataStore

/** TheApplication as Robolectric creates it from the manifest, before each test. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class TheApplicationTest {
    /**
     * Robolectric makes a fresh application for each test, and each test gets its own instance of
     * this class to read it; the cast fails if the manifest names another application class.
     */
    private val app = RuntimeEnvironment.getApplication() as TheApplication

    @Test
    fun startsWithPushChannelAnalyticsStoriesAndFirebase() {
        assertSame(app, TheApplication.instance)
        val channel = (app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .getNotificationChannel(CHANNEL_ID)
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.importance)

        Analytics.sendEvent(SimpleEvent("app_test_event"))
        assertEquals("app_test_event", YandexMetrica.events.last().first)

        // The stories SDK is built on Main once the stored user is read on IO.
        var tries = 0
        // Up to 500 rounds of idling Main and sleeping 10 ms, about five seconds plus idle time,
        // before the assertion below gives up.
        while (InAppStoryManager.getInstance() == null && tries++ < 500) {
            shadowOf(getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertNotNull(InAppStoryManager.getInstance())

        // PushControllerImpl's FirebaseMessaging needs FirebaseApp, which the manifest's provider starts.
        installManifestProviders(app)
        assertNotNull(FirebaseMessaging.getInstance())
    }

    @Test
    fun databaseStoresAndReadsBackAPush() {
        val dao = app.database.pushDao()
        // Room refuses the main thread, as on a phone.
        Completable.fromAction { dao.insert(Push(0, "Goal", "1:0", "hawk://match_event/7")) }
            .subscribeOn(Schedulers.io()).blockingAwait()

        // single throws unless exactly one stored row is titled Goal. The row was inserted with id
        // 0, so the test expects a positive id in its place and every other field as inserted.
        val stored = dao.getAllPush().subscribeOn(Schedulers.io()).blockingGet().single { it.title == "Goal" }
        assertTrue(stored.id > 0)
        assertEquals(Push(stored.id, "Goal", "1:0", "hawk://match_event/7"), stored)
    }

    @Test
    fun preferencesReadDefaultsUntilWrittenThenWhatWasWritten() = runBlocking {
        val dataStore = app.getDataStore()
        // Cleared first so that the defaults below hold whatever earlier tests wrote to the same
        // store.
        dataStore.edit { it.clear() }
        val repository = UserPreferencesRepository(dataStore)
        assertEquals("", repository.getToken().first())
        assertFalse(repository.isAuthorized().first())
        assertEquals(UserInfoPreferences(-1, "", "", "", ""), repository.getUserInfo().first())

        repository.updateAllTokens("access", "refresh", "hawk")
        repository.updateIsAuthorized(true)
        repository.updateUserInfo(42, "Ivan", "Petrov", "ivan@example.org", "+70000000000")

        // A new repository over the store shows that the values come back from the DataStore and
        // not from the first repository's state.
        val again = UserPreferencesRepository(app.getDataStore())
        assertEquals("access", again.getToken().first())
        assertTrue(again.isAuthorized().first())
        assertEquals(UserInfoPreferences(42, "Ivan", "Petrov", "ivan@example.org", "+70000000000"), again.getUserInfo().first())
    }
}
