// Part of the backend stand-in (see Backend.kt): www.app.example, the club's content server
// (app info and strings, version check, news, main-page blocks, fan zone), read from the data
// files and cut by the request's query (limit, offset, id, categoryId, …).
package ru.zalvilor.backend

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import java.time.LocalTime
import okhttp3.mockwebserver.MockResponse

object Www {
    fun answer(c: Call, s: Store): MockResponse? {
        if (c.method != "GET") return null
        val path = c.path.removePrefix("/api/").trimEnd('/')
        return when (path) {
            "mobile/info/android", "mobile/info/huawei" -> c.json(appInfo(s))
            "mobile/strings" -> c.json(s.data("app").asJsonObject["strings"])
            "v1/news" -> news(c, s)
            "media_categories" -> c.json(s.data("news").asJsonObject.apply { remove("news") })
            "main_news" -> c.json(news(s).filter { it.get("main")?.asBoolean == true }.take(c.int("limit") ?: Int.MAX_VALUE))
            "news" -> c.json(page(c, news(s), null))
            "banners" -> banners(c, s)
            "events_announce", "v1/events_announce" -> c.json(page(c, s.list("main_page", "events_announce"), c.int("limit")))
            "media" -> c.json(obj("results" to s.list("main_page", "media").take(c.int("limit") ?: Int.MAX_VALUE)))
            "v2/partners" -> c.json(s.data("main_page").asJsonObject["partners"])
            "fonbet_mobile_banner" -> c.json(s.data("main_page").asJsonObject["fonbet_banner"])
            "games" -> games(c, s)
            "nearest_games" -> c.json(obj("results" to nearestGames(s)))
            "v3/players/top" -> c.json(s.data("players").asJsonObject["top"])
            "v3/players/gdrive" -> c.json(s.data("players").asJsonObject["gdrive"])
            "transfer_players" -> transfers(c, s)
            "fan_zone" -> c.json(s.data("arena").asJsonObject["fan_zone"])
            "v3/fan_zone/events/types" -> c.json(s.data("arena").asJsonObject["schedule_types"])
            "v3/fan_zone/events" -> schedule(c, s)
            else -> if (path.startsWith("v3/info/check_version/")) checkVersion(c, s, path.split('/')) else Match.answer(c, s) ?: Media.answer(c, s) ?: Team.answer(c, s)
        }
    }

    private fun news(s: Store): List<JsonObject> = s.list("news", "news").sortedByDescending { it.str("publish_date_time") }

    /**
     * The news list, newest first, filtered by `categoryId` and `gameId` (0, which the app sends
     * outside the match centre, filters none) and cut by `limit` and `offset`; with `id`, that one item.
     */
    private fun news(c: Call, s: Store): MockResponse {
        val category = c.int("categoryId")
        val game = c.int("gameId")?.takeIf { it != 0 }
        return oneOrPage(c, news(s), "Новость не найдена") { item ->
            (category == null || item.getAsJsonArray("categories").any { it.asJsonObject.get("id").asInt == category }) &&
                (game == null || item.get("game_id")?.asInt == game)
        }
    }

    /** With `id`, that one of [all] (404 with [missing] when none); else a page of those [kept]. */
    private fun oneOrPage(c: Call, all: List<JsonObject>, missing: String, kept: (JsonObject) -> Boolean): MockResponse {
        c.query("id")?.let { id -> return all.firstOrNull { it.str("id") == id }?.let { c.json(it) } ?: c.error(404, missing) }
        return c.json(page(c, all.filter(kept), null))
    }

    /** A page in the `Response` shape: count, next, previous, results. */
    fun page(c: Call, items: List<JsonObject>, defaultLimit: Int?): JsonObject {
        val offset = (c.int("offset") ?: 0).coerceAtLeast(0)
        val limit = c.int("limit")?.takeIf { it > 0 } ?: defaultLimit ?: items.size
        val results = items.drop(offset).take(limit)
        val url = c.request.requestUrl!!.newBuilder().scheme("https").host(c.host).port(443)
        fun link(at: Int) = url.setQueryParameter("offset", at.toString()).setQueryParameter("limit", limit.toString()).build().toString()
        return obj(
            "count" to items.size,
            "next" to (offset + limit).takeIf { it < items.size && limit > 0 }?.let { link(it) },
            "previous" to offset.takeIf { it > 0 }?.let { link((it - limit).coerceAtLeast(0)) },
            "results" to results,
        )
    }

    /**
     * The games with their start made from their day offset and their state (past, now, future)
     * from the clock: a game lasts three hours.
     */
    fun games(s: Store): List<JsonObject> {
        val now = s.now()
        return s.list("games", "games").onEach {
            val start = now.toLocalDate().plusDays(it.remove("day").asLong)
                .atTime(LocalTime.parse(it.remove("time").asString)).atZone(s.zone)
            it.addProperty("date_time_start", start.toOffsetDateTime().toString())
            val played = it.str("status") != "postponed"
            it.addProperty("is_past", played && now.isAfter(start.plusHours(3)))
            it.addProperty("is_now", played && !now.isBefore(start) && !now.isAfter(start.plusHours(3)))
            it.addProperty("is_future", now.isBefore(start))
        }.sortedBy { it.str("date_time_start") }
    }

    /** The last game played and the next three. */
    private fun nearestGames(s: Store): List<JsonObject> {
        val all = games(s)
        val next = all.indexOfFirst { !it.get("is_past").asBoolean }.let { if (it < 0) all.size else it }
        return all.subList((next - 1).coerceAtLeast(0), (next + 3).coerceAtMost(all.size))
    }

    /** One game by `id`; else a page of them, by `month` (yyyy-MM) and `teamId`. */
    private fun games(c: Call, s: Store): MockResponse {
        val month = c.query("month")
        val team = c.int("teamId")
        return oneOrPage(c, games(s), "Игра не найдена") { game ->
            (month == null || game.str("date_time_start")!!.startsWith(month)) &&
                (team == null || listOf("home_team", "visitor_team").any { game.getAsJsonObject(it).get("id").asInt == team })
        }
    }

    /** The main-page banners; `place=mobileapp_top` gives the top ones, in their own shape. */
    private fun banners(c: Call, s: Store): MockResponse {
        val place = c.query("place")
        val banners = s.list("main_page", "banners").filter { it.str("place") == place }
        return if (place == null) c.json(obj("results" to banners)) else c.json(page(c, banners, null))
    }

    /** The transfers of the period `transfers_period_start`–`transfers_period_end`. */
    private fun transfers(c: Call, s: Store): MockResponse {
        val start = c.int("transfers_period_start")
        val end = c.int("transfers_period_end")
        val period = s.list("players", "transfers").firstOrNull { it.get("start").asInt == start && it.get("end").asInt == end }
        return c.json(obj("season" to "$start-$end", "in" to (period?.get("in") ?: emptyList<Any>()), "out" to (period?.get("out") ?: emptyList<Any>())))
    }

    /** The fan-zone events of `event_type` (all without it), their days counted from today. */
    private fun schedule(c: Call, s: Store): MockResponse {
        val type = c.query("event_type")
        val today = s.now().toLocalDate()
        val events = s.list("arena", "schedule").filter { type == null || it.str("event_type") == type }.onEach {
            val day = today.plusDays(it.remove("day").asLong)
            for (field in listOf("start_at", "finish_at")) {
                val at = "${day}T${it.remove(field).asString}"
                it.addProperty(field, at)
                it.addProperty("${field}_omsk", at)
            }
        }
        return c.json(page(c, events, null).apply { addProperty("next", 0); addProperty("previous", 0) })
    }

    /**
     * `action` for this version: "force_update" below the least version the app info allows,
     * "update" below the latest, none otherwise.
     */
    private fun checkVersion(c: Call, s: Store, parts: List<String>): MockResponse {
        val app = s.data("app").asJsonObject
        val version = parts.getOrNull(4) ?: return c.error(404, "Not found")
        val latest = app.getAsJsonObject("latest_version").str(parts[3]) ?: return c.error(404, "Неизвестная платформа")
        val least = appInfo(s).str("min_android_app_version")!!
        val action = when {
            older(version, least) -> "force_update"
            older(version, latest) -> "update"
            else -> null
        }
        return c.json(obj("action" to action))
    }

    /**
     * The app info of data/app.json; a system property `backend.app.<field>` (a start run's or a
     * test's) sets that field, e.g. `backend.app.enable_new_match_center=false`.
     */
    private fun appInfo(s: Store): JsonObject = s.data("app").asJsonObject.getAsJsonObject("info").apply {
        for (name in System.getProperties().stringPropertyNames().filter { it.startsWith("backend.app.") }) {
            val value = System.getProperty(name)
            val field = name.removePrefix("backend.app.")
            add(field, if (get(field)?.let { it.isJsonPrimitive && it.asJsonPrimitive.isString } != false) JsonPrimitive(value)
                else JsonParser.parseString(value))
        }
    }

    private fun older(a: String, b: String): Boolean {
        val x = a.split('.').map { it.toIntOrNull() ?: 0 }
        val y = b.split('.').map { it.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(x.size, y.size)) {
            val d = x.getOrElse(i) { 0 } - y.getOrElse(i) { 0 }
            if (d != 0) return d < 0
        }
        return false
    }
}
