// Part of the backend stand-in (see Backend.kt): www.app.example's tournament and match centre.
// Standings by season (data/standings.json), and a game's review, score and timeline: the games of
// data/games.json with their reviews in data/match_center.json (a game without one gets its bare
// frame: teams, date, place, no events).
package ru.zalvilor.backend

import com.google.gson.JsonObject
import okhttp3.mockwebserver.MockResponse

object Match {
    /** `[v1/|v3/]games/{id}/{part}` */
    private val gamePart = Regex("(?:v\\d/)?games/(\\d+)/(\\w+)")

    fun answer(c: Call, s: Store): MockResponse? {
        val path = c.path.removePrefix("/api/").trimEnd('/')
        if (path == "standing") return standing(c, s)
        val (id, part) = gamePart.matchEntire(path)?.destructured ?: return null
        val game = Www.games(s).firstOrNull { it.str("id") == id } ?: return c.error(404, "Игра не найдена")
        return when (part) {
            "review" -> c.json(review(s, game))
            "score" -> c.json(obj("home_score" to game.str("home_score"), "visitor_score" to game.str("visitor_score")))
            "timeline" -> c.json(timeline(review(s, game), game))
            else -> null
        }
    }

    /** The table of the season `season_start`–`season_end`; the current one without them. */
    private fun standing(c: Call, s: Store): MockResponse {
        val start = c.int("season_start")
        val end = c.int("season_end")
        return s.list("standings", "standings").firstOrNull {
            val tournament = it.getAsJsonObject("tournament")
            val season = tournament.getAsJsonObject("season")
            if (start == null && end == null) tournament.get("current").asBoolean
            else season.get("start_year").asInt == start && season.get("end_year").asInt == end
        }?.let { c.json(it) } ?: c.error(404, "Сезон не найден")
    }

    /** The game's review with its date and place, or the bare frame of one. */
    private fun review(s: Store, game: JsonObject): JsonObject {
        val review = s.list("match_center", "reviews").firstOrNull { it.str("id") == game.str("id") }
            ?: obj("id" to game.get("id").asInt, "broadcasts" to emptyList<Any>(), "goals" to emptyList<Any>(),
                "penalties" to emptyList<Any>(), "home_team" to team(game, "home_team"), "visitor_team" to team(game, "visitor_team"))
        review.addProperty("date_time", game.str("date_time_start"))
        review.addProperty("location", game.str("location"))
        return review
    }

    private fun team(game: JsonObject, side: String): JsonObject =
        game.getAsJsonObject(side).let { obj("id" to it.get("id").asInt, "name" to it.str("name")) }

    /** The legacy timeline: the review's goals and penalties by minute and second. */
    private fun timeline(review: JsonObject, game: JsonObject): JsonObject {
        fun event(e: JsonObject, time: String?) = obj("id" to e.get("event_num")?.asInt, "period" to e.str("period"),
            "minute" to time?.substringBefore(':')?.toIntOrNull(), "second" to time?.substringAfter(':')?.toIntOrNull())
        val goals = review.getAsJsonArray("goals").objects().map { g ->
            event(g, g.str("time")).apply { addProperty("score", "${g.str("home_score")}:${g.str("visitor_score")}") }
        }
        val penalties = review.getAsJsonArray("penalties").objects().map { p ->
            event(p, p.str("begin_time")).apply { addProperty("length", p.str("time")) }
        }
        return obj("id" to review.get("id").asInt, "khlgamegoal_set" to goals, "khlgamepenalty_set" to penalties,
            "timeout_length" to 0, "home_team_id" to game.getAsJsonObject("home_team").get("id").asInt, "online_tweets" to emptyList<Any>())
    }
}
