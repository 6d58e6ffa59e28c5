// Part of the backend stand-in (see Backend.kt): buying tickets on widget-mp.app.example/webapi/,
// per ticket session (the `csessionid` cookie, given at log-in). The seats the vendor's page
// reserves (`POST basket/reserve/`, what the page stand-in in the tests calls with the seats its
// user names), the basket, unreserve, the order made from the basket, its seats, promo code and
// bonuses. Sectors, prices and promo codes are read from data/tickets.json; reserved seats and
// orders are kept in the Store. Orders stay unpaid. Also crmapi/: its token and a ticket's PDF.
package ru.zalvilor.backend

import com.google.gson.JsonObject
import java.time.format.DateTimeFormatter
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger
import okhttp3.mockwebserver.MockResponse

object TicketBuying {
    private const val WHO = "Учётные данные не были предоставлены."

    fun answer(c: Call, s: Store): MockResponse? {
        if (c.path.startsWith("/crmapi/")) return crm(c, s)
        val path = c.path.removePrefix("/webapi/")
        val session = Regex("csessionid=([^;\\s]+)").find(c.request.getHeader("Cookie").orEmpty())?.groupValues?.get(1)
        val account = s.bySession(session) ?: return c.error(401, WHO)
        val order = Regex("order/(\\d+)/(seats|promocode|bonuses)/").matchEntire(path)
        return when {
            path == "basket/reserve/" && c.method == "POST" -> reserve(c, s, session!!)
            path == "basket/" -> c.json(basket(s, session!!))
            path == "basket/unreserve/" -> unreserve(c, s, session!!)
            path == "order/" && c.method == "POST" -> createOrder(c, s, session!!, account)
            order != null -> {
                val found = orders(s).firstOrNull { it.get("orderId").asInt == order.groupValues[1].toInt() && it.get("accountId").asInt == account.id }
                    ?: return c.error(404, "Заказ не найден")
                when (order.groupValues[2]) {
                    "seats" -> c.json(orderSeats(s, found))
                    "promocode" -> promoCode(c, s, found)
                    else -> if (c.method == "GET") c.json(obj("bonusesAmount" to balance(account))) else bonuses(c, s, found, account)
                }
            }
            else -> null
        }
    }

    private val next = AtomicInteger()

    fun seats(s: Store) = s.shared("ticket_seats")
    fun orders(s: Store) = s.shared("ticket_orders")

    /** The seats of an order, the price of each after its discount. */
    fun seatsOf(s: Store, order: JsonObject): List<JsonObject> = synchronized(seats(s)) {
        seats(s).filter { it.get("orderId")?.takeUnless { v -> v.isJsonNull }?.asInt == order.get("orderId").asInt }
    }

    /**
     * Reserves the named seats (`sector-row-seat`, e.g. `A1-3-7`) of `calendarId` for the session:
     * 409 when one is taken, 400 when one is not in the arena.
     */
    private fun reserve(c: Call, s: Store, session: String): MockResponse {
        val event = Tickets.events(s).firstOrNull { it.get("id").asInt == c.body.get("calendarId")?.asInt } ?: return c.error(404, "Нет такого события")
        val sectors = s.list("tickets", "sectors")
        val named = c.body.getAsJsonArray("seats")?.map { it.asString }.orEmpty().distinct()
        if (named.isEmpty()) return c.error(400, "Места не выбраны")
        val seats = seats(s)
        synchronized(seats) {
            val picked = named.map { name ->
                val (sector, row, seat) = name.split('-').takeIf { it.size == 3 } ?: return c.error(400, "Нет места $name")
                val found = sectors.firstOrNull { it.str("sectorName") == sector }
                if (found == null || row.toIntOrNull() !in 1..found.get("rows").asInt || seat.toIntOrNull() !in 1..found.get("seats").asInt) {
                    return c.error(400, "Нет места $name")
                }
                if (seats.any { it.get("calendarId").asInt == event.get("id").asInt && it.str("seatShortName") == name }) return c.error(409, "Место $name занято")
                seat(event, found, row, seat, next.incrementAndGet(), session)
            }
            seats.addAll(picked)
            return c.json(picked)
        }
    }

    /** A reserved seat in the widget's `Seats` shape. */
    private fun seat(event: JsonObject, sector: JsonObject, row: String, seat: String, number: Int, session: String) = obj(
        "id" to number, "cashSeatId" to 70000 + number, "seatId" to 60000 + number, "calendarId" to event["id"],
        "actionTypeId" to event["actionTypeId"], "calendarName" to event["name"], "calendarShortName" to event["name"],
        "calendarDay" to event["day"], "calendarTime" to event["time"], "sectorId" to sector["sectorId"],
        "sectorName" to sector["sectorName"], "rowName" to row, "seatShortName" to "${sector.str("sectorName")}-$row-$seat",
        "seatName" to "Сектор ${sector.str("sectorName")}, ряд $row, место $seat", "name" to "Сектор ${sector.str("sectorName")}, ряд $row, место $seat",
        "categoryId" to sector["sectorId"], "categoryName" to sector["categoryName"], "zoneName" to sector["categoryName"],
        "price" to sector["price"], "priceOrigin" to sector["price"], "priceMargin" to 0, "quantity" to 1, "quant" to 1,
        "algorithmSaleId" to event["algorithmSaleId"], "walletEnabled" to false, "limitedView" to false, "child" to false,
        "session" to session, "orderId" to null)

    /** The session's reserved seats not yet in an order, by event (`TicketsWidgetBasket`). */
    private fun basket(s: Store, session: String): List<JsonObject> {
        val mine = synchronized(seats(s)) { seats(s).filter { it.str("session") == session && it.get("orderId").isJsonNull } }
        val events = Tickets.events(s)
        return mine.groupBy { it.get("calendarId").asInt }.map { (id, seats) ->
            val event = events.first { it.get("id").asInt == id }
            obj("calendarId" to id, "calendarName" to event["fullName"], "calendarShortName" to event["name"], "calendarDay" to event["day"],
                "calendarTime" to event["time"], "makeChild" to false, "algorithmSaleId" to event["algorithmSaleId"],
                "ownerTeamName" to event["ownerTeamName"], "guestTeamName" to event["guestTeamName"],
                "ownerTeamLogoLink" to event["ownerTeamLogoLink"], "guestTeamLogoLink" to event["guestTeamLogoLink"], "seats" to seats)
        }
    }

    private fun unreserve(c: Call, s: Store, session: String): MockResponse {
        val id = c.body.get("cashSeatId")?.asInt
        val seats = seats(s)
        val seat = synchronized(seats) {
            seats.firstOrNull { it.get("cashSeatId").asInt == id && it.str("session") == session && it.get("orderId").isJsonNull }
                ?.also { seats.remove(it) }
        } ?: return c.error(404, "Место не найдено")
        return c.json(listOf(obj("id" to seat["id"], "cashSeatId" to id)))
    }

    /** An unpaid order of the session's basket (400 when it is empty), its seats held for it. */
    private fun createOrder(c: Call, s: Store, session: String, account: Store.Account): MockResponse {
        val orders = orders(s)
        val seats = seats(s)
        synchronized(seats) {
            val basket = seats.filter { it.str("session") == session && it.get("orderId").isJsonNull }
            if (basket.isEmpty()) return c.error(400, "Корзина пуста")
            val order = synchronized(orders) {
                obj("orderId" to 8000 + orders.size + 1, "accountId" to account.id, "status" to "unpaid", "discount" to 0, "bonuses" to 0,
                    "date" to s.now().toLocalDateTime().format(DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm")), "promocode" to null)
                    .also { orders.add(it) }
            }
            basket.forEach { it.add("orderId", order["orderId"]) }
            return c.json(obj("orderId" to order["orderId"]))
        }
    }

    /** The price of the order's seats, less its promo discount (percent) and its bonuses. */
    fun sums(s: Store, order: JsonObject): Pair<Double, Double> {
        val origin = seatsOf(s, order).sumOf { it.get("priceOrigin").asDouble }
        val price = seatsOf(s, order).sumOf { it.get("price").asDouble }
        return origin to price - order.get("bonuses").asDouble
    }

    /** `CreatedOrderTickets`: the order's seats and sums. */
    private fun orderSeats(s: Store, order: JsonObject): JsonObject {
        val (origin, pay) = sums(s, order)
        return obj("orderId" to order["orderId"], "status" to order["status"], "payStatus" to "unpaid", "orderPrice" to origin,
            "orderPaymentPrice" to pay, "bonusPaymentPrice" to order["bonuses"], "certificatePaymentPrice" to 0, "lockTime" to 900,
            "orderSeats" to seatsOf(s, order))
    }

    private fun changed(c: Call, s: Store, order: JsonObject): MockResponse {
        val (origin, pay) = sums(s, order)
        return c.json(obj("orderId" to order["orderId"], "lockTime" to "900", "orderPrice" to origin.toInt(), "orderPaymentPrice" to pay.toInt(),
            "certificatePaymentPrice" to 0, "bonusPaymentPrice" to order.get("bonuses").asInt, "promocode" to order["promocode"]))
    }

    /** A promo code of the data file takes its percent off each seat's price, once an order. */
    private fun promoCode(c: Call, s: Store, order: JsonObject): MockResponse {
        val code = c.body.str("promoCode").orEmpty()
        val percent = s.data("tickets").asJsonObject.getAsJsonObject("promocodes").get(code.uppercase())?.asInt
            ?: return c.error(400, "Промокод не найден")
        if (order.str("promocode") != null) return c.error(400, "Промокод уже применён")
        order.addProperty("promocode", code)
        seatsOf(s, order).forEach { it.addProperty("price", it.get("priceOrigin").asDouble * (100 - percent) / 100) }
        return changed(c, s, order)
    }

    private fun balance(account: Store.Account): Double = account.profile.getAsJsonObject("loyalty")?.get("balance")?.asDouble ?: 0.0

    /** Bonuses written off the order: at most the account's balance and the order's price. */
    private fun bonuses(c: Call, s: Store, order: JsonObject, account: Store.Account): MockResponse {
        val amount = c.body.str("bonusesAmount")?.toIntOrNull() ?: return c.error(400, "Неверное число баллов")
        val price = seatsOf(s, order).sumOf { it.get("price").asDouble }
        if (amount < 0 || amount > balance(account) || amount > price) return c.error(400, "Недостаточно баллов")
        order.addProperty("bonuses", amount)
        return changed(c, s, order)
    }

    private val crmTokens = HashSet<String>()

    /** crmapi/: `POST auth/` gives a token; `GET tickets/{id}/pdf/` with it gives a ticket of an account as a PDF. */
    private fun crm(c: Call, s: Store): MockResponse? {
        if (c.path == "/crmapi/auth/" && c.method == "POST") {
            val token = UUID.randomUUID().toString()
            synchronized(crmTokens) { crmTokens.add(token) }
            return c.json(obj("access_token" to token, "token_type" to "bearer", "expires_in" to 3600, "scope" to "read", "jti" to UUID.randomUUID().toString()))
        }
        val id = Regex("/crmapi/tickets/(\\d+)/pdf/").matchEntire(c.path)?.groupValues?.get(1)?.toLong() ?: return null
        if (synchronized(crmTokens) { c.token !in crmTokens }) return c.error(401, WHO)
        val ticket = MyTickets.anyTicket(s, id) ?: return c.error(404, "Билет не найден")
        return MockResponse().setHeader("Content-Type", "application/pdf").setBody(okio.Buffer().write(Feedback.pdf(
            "${ticket.str("day")} ${ticket.str("time")} ${ticket.str("seatName")} ${ticket.get("barCode")}", ticket.str("name").orEmpty())))
    }
}
