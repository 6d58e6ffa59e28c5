/*
 * Reads and writes notification settings through ApiFactoryBuilder.serviceMy, passing the caller's
 * token unchanged on every request.
 */
package ru.zalvilor.app.data.gateway

import ru.zalvilor.app.data.api.ApiFactoryBuilder
import ru.zalvilor.app.domain.notification.NotificationsRequest

object NotificationsGateway {
    val apiMy = ApiFactoryBuilder.serviceMy

    fun getNotificationConfiguration(token: String, deviceId: String) =
        apiMy.getNotificationConfiguration(token, deviceId)

    fun setNotificationConfiguration(token: String, notifications: NotificationsRequest) =
        apiMy.setNotificationConfiguration(token, notifications)

}
