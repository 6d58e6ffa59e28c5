/*
 * Reads and writes push-notification settings through ApiService, forwarding a possibly null token
 * and device id or request body as named arguments without checks.
 */
package ru.zalvilor.app.data_source

import ru.zalvilor.app.data.api.ApiService
import ru.zalvilor.app.domain.notification.NotificationsRequest

class NotificationRemoteDataSource(private val apiService: ApiService) {

    /**
     * Both token and deviceId may be null; they reach ApiService unchanged.
     */
    suspend fun getNotificationSettings(
        token: String?,
        deviceId: String?
    ) = apiService.getNotificationConfigurationWithCoroutine(
        token = token,
        deviceId = deviceId
    )

    suspend fun setNotificationConfiguration(
        token: String?,
        notificationsRequest: NotificationsRequest?,
    ) = apiService.setNotificationConfigurationWithCoroutine(token = token, notificationsRequest = notificationsRequest)
}
