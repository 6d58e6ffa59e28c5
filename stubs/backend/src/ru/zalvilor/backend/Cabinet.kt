// Part of the backend stand-in (see Backend.kt): the personal cabinet beside My.kt. On
// my.app.example the loyalty card's QR code, the children (kept in the Store) and the questions
// sent to the club's mail (kept too); on www.app.example the loyalty banners and the legal
// documents, read from data/cabinet.json.
package ru.zalvilor.backend

import okhttp3.mockwebserver.MockResponse

object Cabinet {
    /** my.app.example's paths of the cabinet; all but the QR code (asked without a token) need a signed-in user. */
    fun answer(c: Call, s: Store): MockResponse? {
        if (c.path.startsWith("/api/cards/")) return qrCode(c, s)
        val known = c.path.startsWith("/api/child/") || c.path == "/api/auth/loyalty/send_email"
        if (!known) return null
        val account = s.byToken(c.token) ?: return c.error(401, "Учётные данные не были предоставлены.")
        return if (c.path.startsWith("/api/child/")) children(c, s, account) else letter(c, s, account)
    }

    /** www.app.example's paths of the cabinet. */
    fun www(c: Call, s: Store): MockResponse? = when ("${c.method} ${c.path}") {
        "GET /api/mobile_banners/" -> c.json(s.data("cabinet").asJsonObject["mobile_banners"])
        "GET /api/document/" -> c.json(s.data("cabinet").asJsonObject["documents"])
        else -> null
    }

    /** `/api/cards/{card}/{customer}/qr`: the QR text of that customer's card. */
    private fun qrCode(c: Call, s: Store): MockResponse {
        val (card, customer) = c.path.split('/').let { it.getOrNull(3) to it.getOrNull(4) }
        val account = s.accountById(customer?.toIntOrNull()) ?: return c.error(404, "Карта не найдена")
        val cards = account.profile.getAsJsonObject("loyalty")?.getAsJsonArray("cards")?.objects().orEmpty()
        if (customer != account.id.toString() || cards.none { it.str("num") == card }) return c.error(404, "Карта не найдена")
        return c.json(obj("qrRepresentation" to "zalvilor-card:$card:$customer"))
    }

    /** A question to the club's mail (multipart `message`, `email`, `files`): kept as a letter. */
    private fun letter(c: Call, s: Store, account: Store.Account): MockResponse {
        val message = c.parts["message"]?.let { String(it) }.orEmpty()
        if (message.isBlank()) return c.error(400, "Пустое сообщение")
        s.kept(account, "letters").add(obj("email" to c.parts["email"]?.let { String(it) }, "message" to message,
            "files" to c.parts.containsKey("files")))
        return c.ok()
    }

    /** The account's children: list, create, update, delete by `child_id`. */
    private fun children(c: Call, s: Store, account: Store.Account): MockResponse? {
        val children = s.kept(account, "children")
        val userId = c.body.get("user_id")?.asInt ?: c.int("user_id")
        if (userId != account.id) return c.error(403, "Чужой профиль")
        val child = children.firstOrNull { it.get("id").asInt == c.body.get("child_id")?.asInt }
        fun fields() = obj("firstName" to c.body.str("firstName"), "birthday" to c.body.str("birthday"),
            "gender" to c.body.get("gender")?.asInt)
        return when ("${c.method} ${c.path}") {
            "GET /api/child/list" -> c.json(children)
            "POST /api/child/create" -> c.ok().also {
                children.add(fields().apply { addProperty("id", (children.maxOfOrNull { it.get("id").asInt } ?: 0) + 1) })
            }
            "POST /api/child/update" -> child?.let { c.ok().also { fields().entrySet().forEach { (k, v) -> child.add(k, v) } } }
                ?: c.error(404, "Ребёнок не найден")
            "POST /api/child/delete" -> child?.let { c.ok().also { children.remove(child) } } ?: c.error(404, "Ребёнок не найден")
            else -> null
        }
    }
}
