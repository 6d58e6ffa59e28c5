/*
 * Wraps a success flag together with the push-flag settings nested under the data_notification
 * key.
 */
package ru.zalvilor.app.domain.notification

import com.google.gson.annotations.SerializedName

data class Notifications(
    @SerializedName("success")
    var success: Boolean,
    @SerializedName("data_notification")
    var data_notification: DataNotification,
)
