/*
 * Gson-mapped fact that pairs a title with a time_interval string.
 */
package ru.zalvilor.app.domain.management

import com.google.gson.annotations.SerializedName

data class Fact(@SerializedName("time_interval") val timeInterval: String,
                @SerializedName("title") val title: String) {
    fun isTimeHasInterval(): Boolean {
        // Strings of five or more characters count, so "1990" gives false.
        return timeInterval.length > 4
    }
}
