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

            // When the settings lookup succeeds, the existing settings are left untouched; only an
            // unsuccessful lookup leads to writing a configuration.
            if (notification.success) return@coroutineScope

            // The default configuration turns on every channel: news, email and mobile.
            val notificationRequest = NotificationsRequest(
                deviceId = deviceId,
                isNewsEnabled = true,
                isEmailEnabled = true,
                isMobileEnabled = true
            )

            notificationRepository.setNotificationConfiguration(token, notificationRequest)
        }
    }

    /**
     * A repeated call writes settings again only while the lookup keeps failing.
     */
    suspend operator fun invoke(
        token: String,
        deviceId: String
    ) {
        attachNotification(
            token = token,
            deviceId = deviceId
        )
    }
}
