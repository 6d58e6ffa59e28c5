/*
 * Holds a standings table that Gson parses from JSON: the tournament, up to four divisions, the
 * west and east conferences and an all-teams table. Each field is null when its key is missing.
 */
package ru.zalvilor.app.domain.tournament

import com.google.gson.annotations.SerializedName

data class Standing(
    @SerializedName("tournament") val tournament: Tournament?,
    @SerializedName("division_1") val division1: Division?,
    @SerializedName("division_2") val division2: Division?,
    @SerializedName("division_3") val division3: Division?,
    @SerializedName("division_4") val division4: Division?,
    @SerializedName("west_conference") val westConference: Division?,
    @SerializedName("east_conference") val eastConference: Division?,
    @SerializedName("all_teams") val allTeams: Division?
) {
    /**
     * tournament is not checked here, so a standing that has only tournament set still reports
     * empty.
     */
    fun isEmpty(): Boolean {
        return division1 == null &&
                division2 == null &&
                division3 == null &&
                division4 == null &&
                westConference == null &&
                eastConference == null &&
                allTeams == null
    }
}
