/*
 * Wraps the notification remote data source in suspend calls that run on an injected dispatcher,
 * which defaults to the IO pool, so callers can invoke them from the main thread. Arguments pass
 * through unchanged, nulls included.
 */
package ru.zalvilor.app.repository

import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.zalvilor.app.data_source.NotificationRemoteDataSource
import ru.zalvilor.app.domain.notification.Notifications
import ru.zalvilor.app.domain.notification.NotificationsRequest

class NotificationRepository (
    private val notificationRemoteDataSource: NotificationRemoteDataSource,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    /**
     * Returns the raw JSON reply as given, and any exception from the data source propagates out
     * of withContext to the caller.
     */
    suspend fun setNotificationConfiguration(token: String?, notificationsRequest: NotificationsRequest?) : JsonObject {
        return withContext(ioDispatcher) {
            notificationRemoteDataSource.setNotificationConfiguration(token, notificationsRequest)
        }
    }

    suspend fun getNotificationSettings(token: String?, deviceId: String?) : Notifications {
        return withContext(ioDispatcher) {
            notificationRemoteDataSource.getNotificationSettings(token,deviceId)
        }
    }
}
