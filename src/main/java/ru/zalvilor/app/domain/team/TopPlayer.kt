/*
 * Holds one leaderboard entry parsed by Gson. The month field has no SerializedName, so it is read
 * from the key month.
 */
package ru.zalvilor.app.domain.team

import com.google.gson.annotations.SerializedName

data class TopPlayer(
    @SerializedName("a")
    val a: Int,
    @SerializedName("g")
    val g: Int,
    @SerializedName("gaa")
    val gaa: Double,
    @SerializedName("gp")
    val gp: Int,
    @SerializedName("player")
    val player: Player? = null,
    @SerializedName("pts")
    val pts: Int,
    @SerializedName("type")
    val type: String?,
    val month: String?
) {
    /**
     * Ignores the type field and maps only the argument. Any unrecognised key returns an empty
     * string, not null.
     */
    fun convertType(type: String) = when (type) {
        "goalkeeper" -> "вратарь"
        "bombardier" -> "бомбардир"
        "sniper" -> "снайпер"
        "assist" -> "ассистент"
        else -> ""
    }
}
