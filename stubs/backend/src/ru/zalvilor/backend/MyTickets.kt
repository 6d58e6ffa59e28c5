// Part of the backend stand-in (see Backend.kt): one's tickets on my.app.example/api/tickets/, for
// the signed-in user (Token). Paid tickets and season tickets are not made by the unpaid stand-in:
// a new account is given those of data/tickets.json (`account_tickets`, `account_season_tickets`,
// days counted from today), kept per account; its unpaid orders are those its buying made
// (TicketBuying.kt). A ticket's e-mail is kept as a letter; a refund takes the ticket away.
package ru.zalvilor.backend

import com.google.gson.JsonObject
import okhttp3.mockwebserver.MockResponse

object MyTickets {
    fun answer(c: Call, s: Store): MockResponse? {
        if (!c.path.startsWith("/api/tickets/")) return null
        val account = s.byToken(c.token) ?: return c.error(401, "Учётные данные не были предоставлены.")
        val path = c.path.removePrefix("/api/tickets/")
        val tickets = tickets(s, account)
        val (what, id) = Regex("(events|season|tickets|orders)/(\\d+)/.*").matchEntire(path)
            ?.let { it.groupValues[1] to it.groupValues[2].toLong() } ?: (path to 0L)
        val order = if (what == "orders") TicketBuying.orders(s).firstOrNull {
            it.get("orderId").asLong == id && it.get("accountId").asInt == account.id && it.str("status") == "unpaid"
        } else null
        return when {
            path == "events/" -> c.json(synchronized(tickets) { tickets.groupBy { it.get("calendarId").asInt } }.map { (calendar, of) ->
                of.first().deepCopy().apply { addProperty("id", calendar); addProperty("ticketsQuantity", of.size) }
            })
            path == "season/" -> c.json(s.kept(account, "season_tickets") { given(s, account, "account_season_tickets") })
            path == "orders/unpaid/" -> c.json(TicketBuying.orders(s).filter { it.get("accountId").asInt == account.id && it.str("status") == "unpaid" }
                .map { unpaid(s, it, account) })
            what == "events" -> c.json(synchronized(tickets) { tickets.filter { it.get("calendarId").asLong == id } })
            what == "season" -> seasonGames(c, s, account, id)
            what == "tickets" && path.endsWith("/email/") -> ticket(s, account, id)?.let { ticket ->
                s.kept(account, "letters").add(obj("email" to account.email, "message" to "Билет ${ticket["id"]}: ${ticket.str("name")}",
                    "files" to true))
                c.ok()
            } ?: c.error(404, "Билет не найден")
            what == "orders" && path.endsWith("/refund/") -> refund(c, s, account, id)
            order == null -> if (what == "orders") c.error(404, "Заказ не найден") else null
            path.endsWith("/payment/") -> c.json(obj("redirectUrl" to "https://widget-mp.app.example/payment/payment.php?orderId=${order.get("orderId")}"))
            path.endsWith("/reject/") -> c.ok().also {
                order.addProperty("status", "rejected")
                TicketBuying.seats(s).let { seats -> synchronized(seats) { seats.removeAll(TicketBuying.seatsOf(s, order).toSet()) } }
            }
            else -> null
        }
    }

    /** The account's tickets, given from the data file the first time. */
    private fun tickets(s: Store, account: Store.Account) = s.kept(account, "tickets") { given(s, account, "account_tickets") }

    /** Items of the data file for a new account: dates from `day` (days from today), ids and bar codes its own. */
    private fun given(s: Store, account: Store.Account, key: String): List<JsonObject> =
        s.list("tickets", key).onEachIndexed { i, it ->
            it.get("day")?.let { d -> it.addProperty("day", s.now().toLocalDate().plusDays(d.asLong).toString()) }
            val id = account.id * 1000L + (if (key == "account_tickets") 1 else 501) + i
            it.addProperty("id", id)
            if (it.has("barCode")) it.addProperty("barCode", 4600000000000L + id) else it.addProperty("barcode", "${4600000000000L + id}")
        }

    private fun ticket(s: Store, account: Store.Account, id: Long): JsonObject? =
        tickets(s, account).let { t -> synchronized(t) { t.firstOrNull { it.get("id").asLong == id } } }

    /** A ticket of any account, by its id (the PDF is asked with the crm token, not the user's). */
    fun anyTicket(s: Store, id: Long): JsonObject? = s.accountById((id / 1000).toInt())?.let { ticket(s, it, id) }

    /** `orders/{order}/refund/` with `ticketIds`: those of the account's tickets of that order are taken back. */
    private fun refund(c: Call, s: Store, account: Store.Account, order: Long): MockResponse {
        val ids = c.body.getAsJsonArray("ticketIds")?.map { it.asLong }.orEmpty()
        val tickets = tickets(s, account)
        val refunded = synchronized(tickets) {
            tickets.filter { it.get("id").asLong in ids && it.get("orderId").asLong == order }.also { tickets.removeAll(it.toSet()) }
        }
        return if (ids.isNotEmpty() && refunded.size == ids.size) c.ok() else c.error(400, "Билет нельзя вернуть")
    }

    /** `season/{number}/`: the games of that season ticket of the account (`SeasonTicketInfo`). */
    private fun seasonGames(c: Call, s: Store, account: Store.Account, number: Long): MockResponse {
        val ticket = s.kept(account, "season_tickets") { given(s, account, "account_season_tickets") }
            .firstOrNull { it.get("id").asLong == number } ?: return c.error(404, "Абонемент не найден")
        val games = ticket.getAsJsonArray("calendarIds").map { it.asInt }
        return c.json(Tickets.events(s).filter { it.get("id").asInt in games }.map {
            obj("calendarId" to it["id"], "algorithmSaleId" to it["algorithmSaleId"], "name" to it["name"], "fullName" to it["fullName"],
                "day" to it["day"], "time" to it["time"], "note" to it["seatRootNote"], "ownerTeamName" to it["ownerTeamName"],
                "guestTeamName" to it["guestTeamName"], "ownerTeamLogoLink" to it["ownerTeamLogoLink"],
                "guestTeamLogoLink" to it["guestTeamLogoLink"], "seasonName" to ticket["seasonName"])
        })
    }

    /** An unpaid order in the `UnpaidTicket` shape. */
    private fun unpaid(s: Store, order: JsonObject, account: Store.Account): JsonObject {
        val (origin, pay) = TicketBuying.sums(s, order)
        val seats = TicketBuying.seatsOf(s, order)
        val profile = account.profile
        return obj("id" to order["orderId"], "date" to order["date"], "price" to pay, "nominalPrice" to origin, "origPrice" to origin,
            "paymentPrice" to pay, "paymentBonus" to order["bonuses"], "discountPrice" to origin - pay - order.get("bonuses").asDouble,
            "status" to "unpaid", "statusName" to "Ожидает оплаты", "payStatus" to "unpaid", "payStatusName" to "Не оплачен",
            "ticketQuantity" to seats.size, "lockTime" to "900", "firstName" to profile["firstname"], "lastName" to profile["lastname"],
            "middleName" to profile["middlename"], "email" to account.email, "mobilePhone" to account.phone, "paid" to false,
            "seats" to seats.map { obj("calendarDay" to it["calendarDay"], "ticketSeatFullName" to it["seatName"],
                "calendarName" to it["calendarName"], "calendarTime" to it["calendarTime"]) })
    }
}
