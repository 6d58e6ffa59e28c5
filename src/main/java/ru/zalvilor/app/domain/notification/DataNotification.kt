/*
 * Holds three push-notification flags, each read and written by Gson under the JSON key given in
 * its SerializedName.
 */
package ru.zalvilor.app.domain.notification

import com.google.gson.annotations.SerializedName

data class DataNotification(
    @SerializedName("is_news_push")
    var is_news_push: Boolean,
    @SerializedName("is_events_match_push")
    var is_events_match_push: Boolean,
    @SerializedName("is_special_offer_push")
    var is_special_offer_push: Boolean,
)
