/*
 * Pairs a device id with the same three push flags as DataNotification, and Gson writes each under
 * its SerializedName key.
 */
package ru.zalvilor.app.domain.notification

import com.google.gson.annotations.SerializedName

data class NotificationsRequest(
    @SerializedName("device_id")
    var device_id: String,
    @SerializedName("is_events_match_push")
    var is_events_match_push: Boolean,
    @SerializedName("is_news_push")
    var is_news_push: Boolean,
    @SerializedName("is_special_offer_push")
    var is_special_offer_push: Boolean
)
