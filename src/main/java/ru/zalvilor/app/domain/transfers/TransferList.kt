/*
 * Groups transfers into the lists Gson reads from the JSON keys "in" and "out".
 */
package ru.zalvilor.app.domain.transfers

import com.google.gson.annotations.SerializedName

data class TransferList(
    val season: String?,
    @SerializedName("in")
    val inTransfer: List<Transfer>,
    @SerializedName("out")
    val OutTransfer: List<Transfer>
)
