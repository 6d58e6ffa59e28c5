/*
 * Wraps the list under the top_players key so Gson can parse the whole response as one object.
 */
package ru.zalvilor.app.domain.team

import com.google.gson.annotations.SerializedName

data class TopPlayers(
    @SerializedName("top_players")
    val list: List<TopPlayer>
)
