/*
 * Holds a success flag and a message string that Gson maps from JSON.
 */
package ru.zalvilor.app.domain.notification

import com.google.gson.annotations.SerializedName

data class NotificationsResponse (
    @SerializedName("success")
    var success: Boolean,
    @SerializedName("message")
    var message: String
)
