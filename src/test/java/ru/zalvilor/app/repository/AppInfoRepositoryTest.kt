/*
 * Reads app flags, configuration strings and the version check through AppInfoRepository over
 * ApiFactoryBuilder's Retrofit service, each suspend call run inside runBlocking. Expected values
 * come from the backend started before each test.
 */
package ru.zalvilor.app.repository

import android.app.Application
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.zalvilor.app.data.api.ApiFactoryBuilder
import ru.zalvilor.app.data_source.AppInfoRemoteDataSource
import ru.zalvilor.backend.Backend

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppInfoRepositoryTest {
    /**
     * Built with the test instance, but no request goes out until a test body runs, which is after
     * Backend.start().
     */
    private val repository = AppInfoRepository(AppInfoRemoteDataSource(ApiFactoryBuilder.service))

    @Before
    fun startBackend() = Backend.start()

    @Test
    fun appInfoGivesTheFlagsAndStrings() = runBlocking {
        val info = repository.checkingActivityMethods()
        assertEquals("2.20", info.min_android_app_version)
        assertTrue(info.enable_new_match_center && info.user_cabinet_is_enabled && info.native_tickets_android)
        assertTrue(info.enable_season_tickets && info.enable_feedback_section)
        val strings = repository.checkingConfigurationsStrings()
        // countdown_timer_update arrives as text. toLongOrNull turns non-numeric text into null,
        // which fails the assertion instead of throwing.
        assertEquals(30L, strings.countdown_timer_update?.toLongOrNull())
        assertEquals("2024", strings.transfers_period_start)
    }

    @Test
    fun versionCheckAsksForAnUpdateOnlyBelowTheLatest() = runBlocking {
        // Expectations: no action at 2.28, "update" at 2.25, "force_update" at 2.9. Treating 2.9
        // as below the minimum 2.20 means versions compare part by part (9 < 20), not as decimals.
        assertNull(repository.checkAppVersion("android", "2.28").body()!!.action)
        assertEquals("update", repository.checkAppVersion("android", "2.25").body()!!.action)
        assertEquals("force_update", repository.checkAppVersion("android", "2.9").body()!!.action)
    }
}
