// Part of the backend stand-in (see Backend.kt): my.app.example's loyalty paths beside My.kt, for
// the signed-in user: the card's operations (kept in the Store: the welcome points, the showcase
// orders), a showcase item's detail (data/account.json's loyalty_catalog), an order paid with
// points, and the account's referral code.
package ru.zalvilor.backend

import com.google.gson.JsonObject
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import okhttp3.mockwebserver.MockResponse

object Loyalty {
    fun answer(c: Call, s: Store): MockResponse? {
        val known = c.path in setOf("/api/auth/loyalty/card", "/api/auth/loyalty/item/detail", "/api/auth/loyalty/order", "/api/promo")
        if (!known) return null
        val account = s.byToken(c.token) ?: return c.error(401, "Учётные данные не были предоставлены.")
        return when ("${c.method} ${c.path}") {
            "GET /api/auth/loyalty/card" -> operations(c, s, account)
            "GET /api/auth/loyalty/item/detail" -> detail(c, s)
            "POST /api/auth/loyalty/order" -> order(c, s, account)
            "POST /api/promo" -> referral(c, s, account)
            else -> null
        }
    }

    /** The account's operations from `start_date` to `end_date` (dd.MM.yyyy, both days included), newest first. */
    private fun operations(c: Call, s: Store, account: Store.Account): MockResponse {
        if (c.int("user_id") != account.id) return c.error(403, "Чужой профиль")
        val format = DateTimeFormatter.ofPattern("dd.MM.yyyy")
        val from = LocalDate.parse(c.query("start_date"), format)
        val to = LocalDate.parse(c.query("end_date"), format)
        return c.json(s.kept(account, "operations").filter {
            LocalDateTime.parse(it.str("date")).toLocalDate().let { day -> !day.isBefore(from) && !day.isAfter(to) }
        }.reversed())
    }

    /** A showcase item, with the statuses that may order it (its own and those above). */
    private fun product(s: Store, id: Int?): Pair<JsonObject, List<JsonObject>>? {
        val containers = s.list("account", "loyalty_catalog")
        val item = containers.flatMap { it.getAsJsonArray("products").objects() }.firstOrNull { it.get("id").asInt == id } ?: return null
        return item to containers.filter { it.get("statusId").asInt >= item.get("statusId").asInt }
    }

    private fun detail(c: Call, s: Store): MockResponse {
        val (item, statuses) = product(s, c.int("item_id")) ?: return c.error(404, "Товар не найден")
        return c.json(obj("id" to item.get("id"), "name" to item.str("name"), "description" to item.str("description"),
            "price" to item.get("price"), "images" to listOf(obj("url" to item.str("image"), "main" to true)),
            "deliveryMethod" to item.get("deliveryMethod"),
            "statuses" to statuses.map { obj("id" to it.get("statusId"), "name" to it.str("statusName")) },
            "createdAt" to item.str("createdAt"), "partnerUrl" to "", "balance" to item.get("balance"),
            "viewsNumber" to item.get("viewsNumber"), "limit" to 1))
    }

    /** An order paid with points: taken off the balance when the account has enough, refused (errorCode 1) otherwise. */
    private fun order(c: Call, s: Store, account: Store.Account): MockResponse {
        if (c.body.get("customerId")?.asInt != account.id) return c.error(403, "Чужой профиль")
        val loyalty = account.profile.getAsJsonObject("loyalty")
        val lines = c.body.getAsJsonArray("items")?.objects().orEmpty().map {
            (product(s, it.get("productId").asInt) ?: return c.error(404, "Товар не найден")).first to it.get("quantity").asInt
        }
        val total = lines.sumOf { (item, quantity) -> item.get("price").asInt * quantity }
        val balance = loyalty.get("balance").asInt
        if (lines.isEmpty() || lines.any { it.second <= 0 } || total > balance) {
            return c.json(obj("errorCode" to 1, "errorMessage" to "Недостаточно баллов для заказа", "balance" to balance, "id" to 0))
        }
        loyalty.addProperty("balance", balance - total)
        val orders = s.kept(account, "showcase_orders")
        orders.add(c.body.deepCopy())
        lines.forEach { (item, quantity) ->
            s.kept(account, "operations").add(obj("date" to s.now().toLocalDateTime().withNano(0).toString(),
                "ruleName" to item.str("name"), "type" to "Списание", "bonuses" to item.get("price").asInt * quantity))
        }
        return c.json(obj("errorCode" to 0, "errorMessage" to "", "balance" to balance - total, "id" to orders.size))
    }

    /** The account's referral code, made on its first request and kept on its profile. */
    private fun referral(c: Call, s: Store, account: Store.Account): MockResponse {
        if (c.body.get("customerId")?.asInt != account.id) return c.error(403, "Чужой профиль")
        val codes = account.profile.getAsJsonArray("referralPromocodes")
        val code = codes.objects().firstOrNull() ?: s.data("account").asJsonObject.getAsJsonObject("referral_promoset").apply {
            addProperty("code", "ZAL%05d".format(account.id))
            addProperty("dateOfJoin", s.now().toLocalDate().toString())
            addProperty("active", true)
            codes.add(this)
        }
        return c.json(code)
    }
}
