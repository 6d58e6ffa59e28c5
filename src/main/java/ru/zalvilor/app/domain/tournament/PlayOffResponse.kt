/*
 * Holds a play-off bracket that Gson parses from JSON: the tournament and one optional match list
 * per round, meaning the cup plus the final, semifinal and quarterfinal for the west and east
 * sides. When a key is missing from the JSON, its field is null.
 */
package ru.zalvilor.app.domain.tournament

import com.google.gson.annotations.SerializedName

data class PlayOffResponse(
    @SerializedName("is_if_playoff")
    val isPlayoff: Boolean,
    @SerializedName("tournament")
    val tournament: Tournament?,
    @SerializedName("cup")
    val cup: List<MatchStatistics>?,
    @SerializedName("west_final")
    val westFinal: List<MatchStatistics>?,
    @SerializedName("west_semi")
    val westSemi: List<MatchStatistics>?,
    @SerializedName("west_quarter")
    val westQuarter: List<MatchStatistics>?,
    @SerializedName("east_final")
    val eastFinal: List<MatchStatistics>?,
    @SerializedName("east_semi")
    val eastSemi: List<MatchStatistics>?,
    @SerializedName("east_quarter")
    val eastQuarter: List<MatchStatistics>?
) {
    /**
     * Only null counts as missing, so an empty list still makes the response non-empty. isPlayoff
     * is never checked.
     */
    fun isEmpty(): Boolean {
        return tournament == null &&
                cup == null &&
                westFinal == null &&
                westSemi == null &&
                westQuarter == null &&
                eastFinal == null &&
                eastSemi == null &&
                eastQuarter == null
    }
}
