/*
 * A page of TopBanner results that Gson fills by the SerializedName keys, with a total count and
 * nullable next and previous page numbers.
 */
package ru.zalvilor.app.domain.banner

import com.google.gson.annotations.SerializedName

data class TopMainPageBanner (
    @SerializedName("count") val count: Int,
    @SerializedName("next") val next: Int?,
    @SerializedName("previous") val previous: Int?,
    @SerializedName("results") val results: List<TopBanner>
)
