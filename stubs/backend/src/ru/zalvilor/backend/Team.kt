// Part of the backend stand-in (see Backend.kt): www.app.example's team and club staff. The roster
// with its season statistics (data/roster.json), its leaders and player cards, the seasons of the
// transfer periods (data/players.json), the management (with each one's
// career facts) and the coaching staff (data/staff.json).
package ru.zalvilor.backend

import com.google.gson.JsonObject
import okhttp3.mockwebserver.MockResponse

object Team {
    private val facts = Regex("managers/(\\d+)/facts")
    private val profile = Regex("v3/players/profile/(\\d+)")

    fun answer(c: Call, s: Store): MockResponse? {
        val path = c.path.removePrefix("/api/").trimEnd('/')
        return when {
            path == "managers" -> c.query("id")?.let { id -> manager(s, id)?.let { c.json(it.apply { remove("facts") }) } ?: c.error(404, "Не найден") }
                ?: c.json(Www.page(c, s.list("staff", "managers").onEach { it.remove("facts") }, null))
            path == "v1/statistics" -> c.json(s.list("roster", "roster"))
            path == "v1/top_players" -> c.json(obj("top_players" to top(s)))
            profile.matches(path) -> s.list("roster", "roster").firstOrNull { it.getAsJsonObject("player").str("id") == profile.matchEntire(path)!!.groupValues[1] }
                ?.let { c.json(card(it)) } ?: c.error(404, "Игрок не найден")
            path == "v1/season/list" -> c.json(obj("list_season" to s.list("players", "transfers").map {
                obj("start_year" to it.get("start").asInt, "end_year" to it.get("end").asInt, "total_name" to "${it.get("start")}/${it.get("end")}")
            }))
            path == "coaches" -> c.json(Www.page(c, s.list("staff", "coaches"), null))
            facts.matches(path) -> manager(s, facts.matchEntire(path)!!.groupValues[1])
                ?.let { c.json(Www.page(c, it.getAsJsonArray("facts").objects(), null)) } ?: c.error(404, "Не найден")
            else -> null
        }
    }

    /** A roster player's card: the club profile and the season's line beside the career total. */
    private fun card(row: JsonObject): JsonObject {
        val player = row.getAsJsonObject("player")
        val stats = player.getAsJsonObject("statistic")
        fun season(total: Boolean, name: String) = stats.deepCopy().apply {
            addProperty("khl_total_stat", total)
            addProperty("formatted_season", name)
            addProperty("team_name", "Хоккейный клуб")
        }
        return obj("id" to player.get("id").asInt, "khl_id" to player.get("id").asInt, "avangard_profile" to player,
            "position" to player.str("role"), "first_name" to player.str("name"), "last_name" to player.str("surname"),
            "number" to player.get("number").asInt, "birth_date" to player.str("date_of_birth")?.take(10),
            "nationality" to player.str("citizenship"), "stick" to player.str("stick"), "height" to player.get("height").asInt,
            "weight" to player.get("weight").asInt, "season_stats" to listOf(season(true, "Всего"), season(false, "2024/2025")))
    }

    /** The roster's leaders: the goalkeeper, the most points, goals and assists. */
    private fun top(s: Store): List<JsonObject> {
        val roster = s.list("roster", "roster")
        fun best(type: String, of: List<JsonObject>, by: (JsonObject) -> Double) = of.maxByOrNull(by)?.deepCopy()?.apply { addProperty("type", type) }
        return listOfNotNull(
            best("goalkeeper", roster.filter { it.getAsJsonObject("player").str("role") == "вратарь" }) { -(it.get("gaa").asDouble) },
            best("bombardier", roster) { it.get("pts").asDouble },
            best("sniper", roster) { it.get("g").asDouble },
            best("assist", roster) { it.get("a").asDouble },
        )
    }

    /** A member of the management by id. */
    private fun manager(s: Store, id: String): JsonObject? = s.list("staff", "managers").firstOrNull { it.str("id") == id }
}
