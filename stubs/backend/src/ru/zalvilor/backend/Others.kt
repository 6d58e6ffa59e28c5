// Part of the backend stand-in (see Backend.kt): the other hosts. venue.example (the arena's
// afisha, days counted from today), shop.app.example (menu, basket popup, pictures), rkeeper.app.example
// (active food orders), and plain stand-ins for the third-party hosts: the Telegram bots (they
// keep what they are sent) and the VK, Yandex and Mail.ru user-info calls of their sign-ins; the
// league's video feed (video.khl.ru): an XML event a game of the store, with its broadcast address.
package ru.zalvilor.backend

import com.google.gson.JsonObject
import java.time.LocalTime
import okhttp3.mockwebserver.MockResponse

object Others {
    fun answer(c: Call, s: Store): MockResponse? = when (c.host) {
        "venue.example" -> afisha(c, s, c.path.removePrefix("/wp-json/gdrive/v1/").trimEnd('/'))
        "shop.app.example" -> when (c.path.removePrefix("/apiv2/")) {
            "menu/index.php" -> c.json(s.data("shop").asJsonObject["menu"])
            // pictures: one placeholder a folder of upload/ (products, marks) or a file (certificate)
            else -> if (!c.path.startsWith("/upload/")) Shop.answer(c, s)
                else s.picture(c.path.removePrefix("/upload/").substringBefore('/').substringBefore('.'))
                    ?.let { MockResponse().setHeader("Content-Type", "image/png").setBody(okio.Buffer().write(it)) }
        }
        "rkeeper.app.example" -> when (c.path) {
            "/api/order/active/" -> s.byToken(c.token)?.let { c.json(s.foodOrders(it).filter { o -> o.get("active")?.asBoolean == true }) }
                ?: c.error(401, "Unauthorized")
            else -> Food.answer(c, s)
        }
        "video.khl.ru" -> MockResponse().setHeader("Content-Type", "application/xml; charset=utf-8").setBody(
            "<events>" + Www.games(s).joinToString("") {
                "<event><id>${it.str("id")}</id><name>${it.getAsJsonObject("home_team").str("name")} — ${it.getAsJsonObject("visitor_team").str("name")}</name>" +
                    "<start_at>${it.str("date_time_start")}</start_at><url>${it.str("online_link")}</url></event>"
            } + "</events>")
        "api.telegram.org" -> when (c.path.substringAfterLast('/')) {
            "sendMessage" -> c.body.str("text").orEmpty().let { s.addBotMessage(it); c.json(obj("ok" to true, "text" to it)) }
            "sendPhoto" -> c.json(obj("ok" to true)).also { s.addBotMessage(c.parts["caption"]?.let { String(it) }.orEmpty()) }
            else -> null
        }
        "api.vk.com" -> if (c.path == "/method/users.get") {
            val id = c.query("user_id").orEmpty()
            c.json(obj("response" to listOf(obj("id" to id.toLongOrNull(), "first_name" to "Пользователь", "last_name" to "ВКонтакте $id",
                "photo_100" to "", "email" to "vk$id@vk.example"))))
        } else null
        "login.yandex.ru" -> if (c.path == "/info") {
            val id = uid(c.query("oauth_token"))
            c.json(obj("id" to "$id", "login" to "user$id", "client_id" to "app", "display_name" to "user$id",
                "real_name" to "Пользователь Яндекса", "first_name" to "Пользователь", "last_name" to "Яндекса", "sex" to "",
                "default_email" to "user$id@yandex.example", "emails" to listOf("user$id@yandex.example"), "birthday" to "",
                "default_avatar_id" to "", "is_avatar_empty" to true, "psuid" to "$id"))
        } else null
        "oauth.mail.ru" -> if (c.path == "/userinfo") {
            val id = uid(c.query("access_token"))
            c.json(obj("id" to "$id", "client_id" to "app", "name" to "Пользователь Mail.ru", "first_name" to "Пользователь",
                "last_name" to "Mail.ru", "email" to "user$id@mail.example", "image" to ""))
        } else null
        else -> null
    }

    /** The user id a third-party sign-in stand-in gives for an access token: the same each time. */
    private fun uid(token: String?): Int = (token.orEmpty().hashCode() and 0x3fffffff)

    /** The afisha: events with their date, time and unix time made from their day offset. */
    private fun afisha(c: Call, s: Store, path: String): MockResponse? {
        val data = s.data("afisha").asJsonObject
        val now = s.now()
        val events = data.getAsJsonArray("events").map { it.asJsonObject }.onEach {
            val day = now.toLocalDate().plusDays(it.remove("day").asLong)
            val time = LocalTime.parse(it.str("time"))
            it.addProperty("date", day.toString())
            it.addProperty("unix_date", day.atTime(time).atZone(s.zone).toEpochSecond())
        }.filter { it.get("unix_date").asLong >= now.toEpochSecond() }.sortedBy { it.get("unix_date").asLong }
        val today = now.toLocalDate().toString()
        fun typeOf(e: JsonObject) = e.getAsJsonObject("type")?.get("id")?.asInt
        return when {
            path == "afisha" -> c.json(events.take(7))
            path == "afisha/all" -> c.json(obj("events" to events))
            path == "afisha/today" -> c.json(events.filter { it.str("date") == today })
            path == "afisha/nearest" -> events.firstOrNull { typeOf(it) == data.get("match_type").asInt }?.let { c.json(it) }
                ?: c.error(404, "Нет ближайших матчей")
            path == "afisha/types" -> c.json(data["types"])
            path.startsWith("afisha/types/") -> c.json(events.filter { typeOf(it) == path.substringAfterLast('/').toIntOrNull() })
            path.startsWith("afisha/") -> events.firstOrNull { it.str("id") == path.substringAfterLast('/') }?.let { c.json(it) }
                ?: c.error(404, "Событие не найдено")
            else -> null
        }
    }
}
