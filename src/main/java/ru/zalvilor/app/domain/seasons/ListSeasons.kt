/*
 * Wraps the list of seasons read from the JSON key list_season through Gson's SerializedName
 * mapping.
 */
package ru.zalvilor.app.domain.seasons

import com.google.gson.annotations.SerializedName

data class ListSeasons(
    @SerializedName("list_season") val list_season: List<Season>
)
