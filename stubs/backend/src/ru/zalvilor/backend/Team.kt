// Part of the backend stand-in (see Backend.kt): www.app.example's team and club staff. The roster
// with its season statistics (data/roster.json), its leaders and player cards (the new and the
// legacy one, with the player's media: none in the roster); the seasons of the
// transfer periods (data/players.json); the management, with each one's career facts, and the
// coaching staff (data/staff.json).
package ru.zalvilor.backend

import com.google.gson.JsonObject
import okhttp3.mockwebserver.MockResponse

object Team {
    private val facts = Regex("managers/(\\d+)/facts")
    private val profile = Regex("v3/players/profile/(\\d+)")
    private val overall = Regex("v2/players/(\\d+)/overall_data")
    private val media = Regex("players/(\\d+)/media")

    fun answer(c: Call, s: Store): MockResponse? {
        val path = c.path.removePrefix("/api/").trimEnd('/')
        return when {
            path == "v1/statistics" -> c.json(s.list("roster", "roster"))
            path == "v1/top_players" -> c.json(obj("top_players" to top(s)))
            path == "v1/season/list" -> c.json(obj("list_season" to seasons(s)))
            path == "managers" -> managers(c, s)
            path == "coaches" -> c.json(Www.page(c, s.list("staff", "coaches"), null))
            else -> profile.matchEntire(path)?.let { card(c, s, it.groupValues[1]) }
                ?: overall.matchEntire(path)?.let { legacyCard(c, s, it.groupValues[1]) }
                ?: media.matchEntire(path)?.let { player(s, it.groupValues[1])?.let { c.json(Www.page(c, emptyList(), null)) } ?: c.error(404, "Игрок не найден") }
                ?: facts.matchEntire(path)?.let { match ->
                    manager(s, match.groupValues[1])?.let { c.json(Www.page(c, it.getAsJsonArray("facts").objects(), null)) }
                        ?: c.error(404, "Не найден")
                }
        }
    }

    /** The management, a page of it; with `id`, that one. */
    private fun managers(c: Call, s: Store): MockResponse {
        val id = c.query("id") ?: return c.json(Www.page(c, s.list("staff", "managers").onEach { it.remove("facts") }, null))
        return manager(s, id)?.let { c.json(it.apply { remove("facts") }) } ?: c.error(404, "Не найден")
    }

    /** A member of the management by id. */
    private fun manager(s: Store, id: String): JsonObject? = s.list("staff", "managers").firstOrNull { it.str("id") == id }

    /** The seasons of the transfer periods. */
    private fun seasons(s: Store): List<JsonObject> = s.list("players", "transfers").map {
        obj("start_year" to it.get("start").asInt, "end_year" to it.get("end").asInt, "total_name" to "${it.get("start")}/${it.get("end")}")
    }

    private fun player(s: Store, id: String): JsonObject? = s.list("roster", "roster").map { it.getAsJsonObject("player") }.firstOrNull { it.str("id") == id }

    /** A roster player's legacy card: his profile, the season's statistics and his teammates' lines. */
    private fun legacyCard(c: Call, s: Store, id: String): MockResponse {
        val player = player(s, id) ?: return c.error(404, "Игрок не найден")
        val season = s.list("standings", "standings").first { it.getAsJsonObject("tournament").get("current").asBoolean }
            .getAsJsonObject("tournament").getAsJsonObject("season").deepCopy().apply { add("tournaments", com.google.gson.JsonArray()) }
        return c.json(obj("player" to player, "tags" to emptyList<Any>(), "facts" to obj("facts" to emptyList<Any>(), "award" to emptyList<Any>()),
            "stats" to obj("available_seasons" to listOf(season), "statistics" to player.get("statistic")), "media" to emptyList<Any>(),
            "common_stats" to s.list("roster", "roster")))
    }

    /** A roster player's card: the club profile and the season's line beside the career total. */
    private fun card(c: Call, s: Store, id: String): MockResponse {
        val player = player(s, id) ?: return c.error(404, "Игрок не найден")
        val stats = player.getAsJsonObject("statistic")
        fun season(total: Boolean, name: String) = stats.deepCopy().apply {
            addProperty("khl_total_stat", total)
            addProperty("formatted_season", name)
            addProperty("team_name", "Хоккейный клуб")
        }
        return c.json(obj("id" to player.get("id").asInt, "khl_id" to player.get("id").asInt, "avangard_profile" to player,
            "position" to player.str("role"), "first_name" to player.str("name"), "last_name" to player.str("surname"),
            "number" to player.get("number").asInt, "birth_date" to player.str("date_of_birth")?.take(10),
            "nationality" to player.str("citizenship"), "stick" to player.str("stick"), "height" to player.get("height").asInt,
            "weight" to player.get("weight").asInt, "season_stats" to listOf(season(true, "Всего"), season(false, "2024/2025"))))
    }

    /** The roster's leaders: the goalkeeper with the fewest goals against, the most points, goals and assists. */
    private fun top(s: Store): List<JsonObject> {
        val roster = s.list("roster", "roster")
        fun best(type: String, of: List<JsonObject>, by: (JsonObject) -> Double) =
            of.maxByOrNull(by)?.deepCopy()?.apply { addProperty("type", type) }
        return listOfNotNull(
            best("goalkeeper", roster.filter { it.getAsJsonObject("player").str("role") == "вратарь" }) { -it.get("gaa").asDouble },
            best("bombardier", roster) { it.get("pts").asDouble },
            best("sniper", roster) { it.get("g").asDouble },
            best("assist", roster) { it.get("a").asDouble },
        )
    }
}
