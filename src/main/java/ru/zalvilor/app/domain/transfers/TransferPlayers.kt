/*
 * Holds one season's outgoing and incoming transfer lists, which Gson fills from the JSON keys
 * "out" and "in".
 */
package ru.zalvilor.app.domain.transfers

import com.google.gson.annotations.SerializedName

data class TransferPlayers(
    @SerializedName("season")
    val season: String,
    @SerializedName("out")
    val out_transfer: List<Transfer>,
    @SerializedName("in")
    val in_transfer: List<Transfer>)
