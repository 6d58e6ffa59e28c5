// Part of the backend stand-in (see Backend.kt): www.app.example's tournament and match centre.
// Standings by season (data/standings.json) and the play-off made from them, and a game's review,
// score, timeline, line-ups, live events and messages: the games of data/games.json with their
// reviews in data/match_center.json (a game without one gets its bare frame: teams, date, place,
// no events); the club's line-up is its roster (data/roster.json).
package ru.zalvilor.backend

import com.google.gson.JsonObject
import okhttp3.mockwebserver.MockResponse

object Match {
    /** The club's team id (the standings' `team_id`). */
    private const val CLUB = 1

    /** `[v1/|v3/]games/{id}/{part}` */
    private val gamePart = Regex("(?:v\\d/)?games/(\\d+)/(\\w+)")

    fun answer(c: Call, s: Store): MockResponse? {
        val path = c.path.removePrefix("/api/").trimEnd('/')
        if (path == "standing") return standing(c, s)
        if (path == "v2/standing" && c.query("playoff") == "1") return c.json(playOff(s))
        val (id, part) = gamePart.matchEntire(path)?.destructured ?: return null
        val game = Www.games(s).firstOrNull { it.str("id") == id } ?: return c.error(404, "Игра не найдена")
        return when (part) {
            "review" -> c.json(review(s, game))
            "score" -> c.json(obj("home_score" to game.str("home_score"), "visitor_score" to game.str("visitor_score")))
            "timeline" -> c.json(timeline(review(s, game), game))
            "lineup" -> c.json(lineup(s, game))
            "realtime" -> c.json(Www.page(c, events(review(s, game)).map { (type, time, text) ->
                obj("type_id" to type, "created_date_time" to game.str("date_time_start"), "minute" to time.substringBefore(':'),
                    "second" to time.substringAfter(':'), "titleRes" to text)
            }, null))
            "twitter" -> c.json(Www.page(c, events(review(s, game)).mapIndexed { i, (_, _, text) ->
                obj("id" to i + 1, "hashtags" to emptyList<String>(), "url" to null, "twitter_id" to i + 1, "datetime" to game.str("date_time_start"),
                    "status" to "published", "text" to text, "full_text" to text, "media_url" to "", "media_content_type" to "")
            }, null))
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

    /** The review's goals and penalties as live events: type, time and text. */
    private fun events(review: JsonObject): List<Triple<String, String, String>> =
        review.getAsJsonArray("goals").objects().map { g ->
            Triple(if (g.getAsJsonObject("team").get("id").asInt == CLUB) "goal" else "rivalgoal", g.str("time")!!,
                "Гол! ${g.str("home_score")}:${g.str("visitor_score")}, ${g.getAsJsonObject("team").str("name")}")
        } + review.getAsJsonArray("penalties").objects().map { p ->
            Triple("deletion", p.str("begin_time")!!, "Удаление: ${p.str("reason")}, ${p.getAsJsonObject("team").str("name")}")
        }

    /** The club's line-up (its roster) and its rival's (from the game's review; none without one), with each side's coaches. */
    private fun lineup(s: Store, game: JsonObject): JsonObject {
        val (club, rival) = review(s, game).let { listOf(it.getAsJsonObject("home_team"), it.getAsJsonObject("visitor_team")) }
            .partition { it.get("id").asInt == CLUB }.let { it.first.first() to it.second.first() }
        val rivals = rival.getAsJsonArray("lineup")?.objects().orEmpty().flatMap { it.getAsJsonArray("players").objects() }.map {
            obj("id" to it.get("khl_id").asInt, "name" to it.str("first_name"), "surname" to it.str("last_name"),
                "number" to it.get("number").asInt, "role" to it.str("position"))
        }
        return obj("id" to game.get("id").asInt, "self_line_up" to s.list("roster", "roster").map { it.getAsJsonObject("player") },
            "another_line_up" to rivals, "home_team_coaches" to club.get("coaches"), "rival_team_coaches" to rival.get("coaches"))
    }

    /**
     * The play-off if it began with the current table: each conference's top four in the
     * quarter-finals, first against fourth and second against third, with the store's games between
     * them; a pair's score counts the games each has won, the higher seed leading when even.
     */
    private fun playOff(s: Store): JsonObject {
        val table = s.list("standings", "standings").first { it.getAsJsonObject("tournament").get("current").asBoolean }
        val games = Www.games(s)
        fun id(row: JsonObject) = row.getAsJsonObject("team").get("id").asInt
        fun side(game: JsonObject, side: String) = game.getAsJsonObject(side).get("id").asInt
        fun pair(a: JsonObject, b: JsonObject): JsonObject {
            val played = games.filter { setOf(side(it, "home_team"), side(it, "visitor_team")) == setOf(id(a), id(b)) }
            fun wins(row: JsonObject) = played.count {
                it.get("is_past").asBoolean && (if (it.get("home_score").asInt > it.get("visitor_score").asInt) side(it, "home_team") else side(it, "visitor_team")) == id(row)
            }
            return obj("pair" to listOf(a, b), "winner" to if (wins(b) > wins(a)) b else a, "score" to listOf(wins(a), wins(b)),
                "alternative_score" to emptyList<String>(), "games" to played)
        }
        fun quarter(conference: String) = table.getAsJsonObject(conference).getAsJsonArray("teams").objects()
            .sortedBy { it.get("rank").asInt }.let { listOf(pair(it[0], it[3]), pair(it[1], it[2])) }
        return obj("is_if_playoff" to true, "tournament" to table.get("tournament"),
            "west_quarter" to quarter("west_conference"), "east_quarter" to quarter("east_conference"))
    }
}
