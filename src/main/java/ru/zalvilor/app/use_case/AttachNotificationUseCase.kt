/*
 * Sets default push settings for a device: invoke passes the push id on as the device id, the
 * current settings are read first, and defaults are written only when that read does not report
 * success.
 */
package ru.zalvilor.app.use_case

import kotlinx.coroutines.coroutineScope
import ru.zalvilor.app.data.api.ApiFactoryBuilder
import ru.zalvilor.app.data_source.NotificationRemoteDataSource
import ru.zalvilor.app.domain.notification.NotificationsRequest
import ru.zalvilor.app.repository.NotificationRepository

class AttachNotificationUseCase {

    private val notificationRepository = NotificationRepository(
        NotificationRemoteDataSource(ApiFactoryBuilder.serviceMy)
    )

    private suspend fun attachNotification(token: String, deviceId: String) {

        return coroutineScope {

            val notification = notificationRepository.getNotificationSettings(token, deviceId)

            // Returning here on success keeps the stored configuration; only an unsuccessful read
            // leads to the write below.
            if (notification.success) return@coroutineScope

            // The default configuration turns on every push: match events, news and offers.
            val notificationRequest = NotificationsRequest(
                device_id = deviceId,
                is_events_match_push = true,
                is_news_push = true,
                is_special_offer_push = true
            )

            notificationRepository.setNotificationConfiguration(token, notificationRequest)
        }
    }

    suspend operator fun invoke(
        token: String,
        pushId: String
    ) {
        // The push id serves as the device id for both the read and the write.
        attachNotification(
            token = token,
            deviceId = pushId
        )
    }
}
