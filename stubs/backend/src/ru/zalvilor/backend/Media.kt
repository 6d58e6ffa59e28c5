// Part of the backend stand-in (see Backend.kt): www.app.example's media section. Photo albums and
// videos are the main page's media items (data/main_page.json): an album has a photo set, a video
// a video address. Filtered by `categoryId` and `gameId`, cut by `limit` and `offset`.
package ru.zalvilor.backend

import com.google.gson.JsonObject
import okhttp3.mockwebserver.MockResponse

object Media {
    fun answer(c: Call, s: Store): MockResponse? = when (c.path.removePrefix("/api/").trimEnd('/')) {
        "photoalbums" -> c.query("id")?.let { id -> album(c, s, id) } ?: c.json(page(c, s) { it.has("photo_set") && !it.get("photo_set").isJsonNull })
        "v1/videos" -> c.json(page(c, s) { it.str("video_url") != null })
        else -> null
    }

    /** The media items of one kind, newest first, as the request filters and cuts them. */
    private fun page(c: Call, s: Store, kind: (JsonObject) -> Boolean): JsonObject {
        val category = c.int("categoryId")
        val game = c.int("gameId")
        val items = s.list("main_page", "media").filter(kind).filter {
            (category == null || it.getAsJsonObject("category").get("id").asInt == category) &&
                (game == null || it.get("game_id")?.asInt == game)
        }.sortedByDescending { it.str("publish_date_time") }
        items.forEach { it.addProperty("cover", it.str("preview_image")) }
        return Www.page(c, items, null)
    }

    /** One album with its photos. */
    private fun album(c: Call, s: Store, id: String): MockResponse =
        s.list("main_page", "media").firstOrNull { it.str("id") == id && it.get("photo_set")?.isJsonArray == true }
            ?.let { c.json(it) } ?: c.error(404, "Альбом не найден")
}
