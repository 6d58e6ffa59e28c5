/*
 * Penalty event from a game timeline, parsed by Gson, holding its time, period, length, optional
 * reason and whichever of the two player sides was penalised.
 */
package ru.zalvilor.app.domain.timeline

import com.google.gson.annotations.SerializedName

import ru.zalvilor.app.domain.lineup.AnotherPlayer
import ru.zalvilor.app.domain.lineup.SelfPlayer

data class GamePenalty(
    @SerializedName("id") val id: Int,
    @SerializedName("minute") val minute: Int,
    @SerializedName("second") val second: Int,
    @SerializedName("period") val period: String,
    @SerializedName("length") val length: String,
    @SerializedName("reason") val reason: PenaltyReason?,
    @SerializedName("self_player") val selfPlayer: SelfPlayer?,
    @SerializedName("rival_player") val visitorPlayer: AnotherPlayer?
) {
    /**
     * True only when the self player is set, so a penalty with neither player also reads false.
     */
    val isSelfPenalty: Boolean
        get() = selfPlayer != null
    /**
     * Prefers the self player's name, falls back to the rival's, and yields an empty string when
     * neither supplies one.
     */
    val playerFullName: String
        get() = selfPlayer?.fullName ?: visitorPlayer?.fullName ?: ""
}
