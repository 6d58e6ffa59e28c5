/*
 * Sets up process-wide services when the app starts, including analytics, a notification channel,
 * the story SDK, the Room database and Mail.ru auth. Each step is called in order inside onCreate.
 * The story SDK is the exception: it is launched on the IO scope, reads the stored user from
 * DataStore, and then builds its manager on the main thread. The companion exposes the running
 * instance so code without a Context can reach it and its database.
 */
package ru.zalvilor.app

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import androidx.room.Room
import com.inappstory.sdk.InAppStoryManager
import com.inappstory.sdk.exceptions.DataException
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig
import io.reactivex.plugins.RxJavaPlugins
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import net.danlew.android.joda.JodaTimeAndroid
import ru.zalvilor.app.analytics.Analytics
import ru.zalvilor.app.data.room.AppDatabase
import ru.zalvilor.app.domain.analytics.YandexMetricaDelegate
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.profile.authorization.getDataStore
import ru.mail.auth.sdk.MailRuAuthSdk
import timber.log.Timber

class TheApplication : Application() {

    /**
     * Set once in onCreate from the Room builder, and only this class can reassign it; reading it
     * before then throws UninitializedPropertyAccessException.
     */
    lateinit var database: AppDatabase
        private set

    /**
     * Background scope built on a plain Job, so a failure in one launched child cancels the whole
     * scope.
     */
    private val scope = CoroutineScope(Job() + Dispatchers.IO)

    override fun onCreate() {
        super.onCreate()

        initYandexMetrica()
        initStetho()
        initLogging()
        initAnalytics()

        JodaTimeAndroid.init(this)

        // RxJava errors that cannot reach a subscriber are logged at debug level under the WARNING
        // tag instead of being rethrown, which would otherwise crash the process.
        RxJavaPlugins.setErrorHandler { e: Throwable? ->
            Timber.tag("WARNING").d(e)
        }

        initPushChannel()
        initAppStory()

        instance = this

        // If the schema version changes without a matching migration, Room drops and recreates the
        // tables, so stored rows are lost rather than the database failing to open.
        database = Room.databaseBuilder(
            this,
            AppDatabase::class.java,
            "database"
        ).fallbackToDestructiveMigration()
            .build()

        MailRuAuthSdk.initialize(this)
    }

    override fun onTerminate() {
        super.onTerminate()

        // Cancels the initAppStory coroutine if it is still waiting on preferences.
        scope.cancel()
    }

    private fun initPushChannel() {
        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Notification channels exist only from API 26, so older versions skip this block;
        // creating a channel with an existing CHANNEL_ID does not add a duplicate.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

            val name = "My channel"
            val description = "My channel description"
            val importance = NotificationManager.IMPORTANCE_HIGH
            val mChannel = NotificationChannel(CHANNEL_ID, name, importance)
            mChannel.description = description
            mChannel.enableLights(true)
            mChannel.lightColor = Color.RED
            mChannel.enableVibration(false)
            notificationManager.createNotificationChannel(mChannel)
        }
    }

    private fun initAppStory() {
        // onCreate returns without waiting for this, so the story SDK becomes ready some time
        // after startup.
        scope.launch {
            val app = applicationContext
            val dataStore = app.getDataStore()
            val profileRepository = UserPreferencesRepository(dataStore)
            val userInfoPref = profileRepository.getUserInfo()
            // Only the first emitted value is used, so later changes to the stored user do not
            // reinitialize the SDK.
            val userInfo = userInfoPref.first()

            val userUid = userInfo.userId
            // An id that converts to 0 falls back to USER_ID; any other id, e.g. 42, is passed as
            // "42".
            val user = if (userUid.toInt() == 0) USER_ID else userUid.toString()

            withContext(Dispatchers.Main) {
                try {
                    InAppStoryManager.Builder()
                        .userId(user)
                        .context(applicationContext)
                        .create()
                } catch (e: DataException) {
                    // A DataException is only printed, so startup continues without the story
                    // manager.
                    e.printStackTrace()
                }
            }
        }
    }

    private fun initStetho() {
    }

    private fun initLogging() {
    }

    private fun initYandexMetrica() {
        // Создание конфигурационного объекта

        val config: YandexMetricaConfig = YandexMetricaConfig.newConfigBuilder("YANDEX_METRICA_API_KEY").build()

        // Инициализация AppMetrica SDK
        YandexMetrica.activate(applicationContext, config)

        // Отслеживание активности пользователей
        YandexMetrica.enableActivityAutoTracking(this)

        PushControllerImpl().initYandexMetricaPush(this)
    }

    private fun initAnalytics() {
        // Runs after initYandexMetrica in onCreate, so the Metrica SDK is already activated when
        // the delegate is installed.
        Analytics.initDelegate(YandexMetricaDelegate())
    }

    companion object {
        /**
         * Fallback user id that initAppStory uses when the stored id is 0.
         */
        const val USER_ID = ""
        /**
         * Assigned in onCreate after the services above are set up; reading it before then throws.
         */
        lateinit var instance: TheApplication
    }
}

/**
 * chanel id for Push
 */
const val CHANNEL_ID = "CHANNEL_ID"
