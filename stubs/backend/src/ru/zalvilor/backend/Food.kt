// Part of the backend stand-in (see Backend.kt): rkeeper.app.example/api/, food ordering at the
// arena. Cash stations, the menu and the arena's sectors are read from data/food.json; each
// user's cart (per cash station) and orders are kept in the Store. Orders stay unpaid.
package ru.zalvilor.backend

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.UUID
import okhttp3.mockwebserver.MockResponse

object Food {
    fun answer(c: Call, s: Store): MockResponse? {
        val path = c.path.removePrefix("/api/")
        val stationMenu = Regex("cash_station/(\\d+)/menu/").matchEntire(path)
        return when {
            path == "cash_station/" -> c.json(s.data("food").asJsonObject["cash_stations"])
            stationMenu != null -> menu(c, s, stationMenu.groupValues[1].toInt())
            path == "delivery/arena/" -> c.json(s.data("food").asJsonObject["arena"])
            else -> s.byToken(c.token)?.let { account -> withAccount(c, s, account, path) }
                ?: c.error(401, "Учётные данные не были предоставлены.")
        }
    }

    /** The paths of a signed-in user: cart, orders. */
    private fun withAccount(c: Call, s: Store, account: Store.Account, path: String): MockResponse? {
        val cart = s.cart("food:${account.id}")
        return when {
            path == "cart" || path == "cart/" && c.method == "GET" -> c.json(cart(s, cart, c.int("cash_station")))
            path == "cart/" -> c.json(updateCart(s, cart, lines(c), false))
            path == "cart/delete/" -> c.json(updateCart(s, cart, lines(c), true))
            path == "order/" && c.method == "POST" -> createOrder(c, s, account, cart)
            path == "order/" -> c.json(s.foodOrders(account).reversed())
            else -> Regex("order/(\\d+)/?").matchEntire(path)?.let { m ->
                s.foodOrders(account).firstOrNull { it.get("id").asInt == m.groupValues[1].toInt() }?.let { c.json(it) }
                    ?: c.error(404, "Заказ не найден")
            }
        }
    }

    private fun items(s: Store): List<JsonObject> =
        s.list("food", "menu").flatMap { it.getAsJsonArray("menu_items").objects().map { i -> i.apply { addProperty("menu_group", it.get("id").asInt) } } }

    /** The menu of cash station [id] (`FoodMenuStationId`): the groups with the dishes served there. */
    private fun menu(c: Call, s: Store, id: Int): MockResponse {
        val station = s.list("food", "cash_stations").firstOrNull { it.get("id").asInt == id } ?: return c.error(404, "Касса не найдена")
        val groups = s.list("food", "menu").onEach { group ->
            group.add("menu_items", Call.gson.toJsonTree(group.getAsJsonArray("menu_items").objects()
                .filter { item -> item.getAsJsonArray("cash_stations").any { it.asInt == id } }))
        }.filter { it.getAsJsonArray("menu_items").size() > 0 }
        return c.json(obj("id" to id, "name" to station["name"], "description" to station["description"], "menu" to groups))
    }

    /** The lines of a request body (`UpdateFoodCartItem`); none when the body is empty. */
    private fun lines(c: Call): List<JsonObject> =
        runCatching { JsonParser.parseString(String(c.bytes)).asJsonArray.objects() }.getOrDefault(emptyList())

    /** The cart in the `FoodCartItem` shape, of one cash station when [station] is given. */
    private fun cart(s: Store, cart: List<JsonObject>, station: Int?): List<JsonObject> = synchronized(cart) {
        val menu = items(s)
        cart.filter { station == null || it.get("cash_station").asInt == station }.mapNotNull { line ->
            val item = menu.firstOrNull { it.get("id").asInt == line.get("menu_item").asInt } ?: return@mapNotNull null
            obj("menu_item" to obj("id" to item["id"], "ident" to item["ident"], "name" to item["name"], "image" to item["image"]),
                "cash_station" to line["cash_station"], "amount" to line["amount"], "price" to item["price"])
        }
    }

    /** Sets the amount of each line (or removes it, [delete]); an empty delete clears the cart. */
    private fun updateCart(s: Store, cart: MutableList<JsonObject>, lines: List<JsonObject>, delete: Boolean): List<JsonObject> {
        synchronized(cart) {
            if (delete && lines.isEmpty()) cart.clear()
            for (line in lines) {
                val item = line.get("menu_item").asInt
                val station = line.get("cash_station")?.takeUnless { it.isJsonNull }?.asInt
                cart.removeAll { it.get("menu_item").asInt == item && (station == null || it.get("cash_station").asInt == station) }
                val amount = line.get("amount")?.takeUnless { it.isJsonNull }?.asInt ?: 0
                if (!delete && amount > 0 && station != null) cart.add(obj("cash_station" to station, "menu_item" to item, "amount" to amount))
            }
        }
        return cart(s, cart, null)
    }

    /**
     * Makes an order of the body's items at its cash station and empties that station's cart:
     * the `Order` answer, unpaid, with its number in the queue. Its lines carry both the `OrderInfo` and the `OrderList` fields,
     * as `order/{id}` is read in both shapes.
     */
    private fun createOrder(c: Call, s: Store, account: Store.Account, cart: MutableList<JsonObject>): MockResponse {
        val station = c.body.get("cash_station")?.asInt ?: return c.error(400, "Не указана касса")
        val menu = items(s)
        val lines = c.body.getAsJsonArray("items")?.objects().orEmpty().mapNotNull { line ->
            val item = menu.firstOrNull { it.get("id").asInt == line.get("menu_item").asInt } ?: return@mapNotNull null
            val amount = line.get("amount").asInt
            obj("amount" to amount, "price" to item["price"], "total_price" to item.get("price").asInt * amount, "discount" to 0,
                "menu_item" to item)
        }
        if (lines.isEmpty()) return c.error(400, "Корзина пуста")
        val properties = s.list("food", "cash_stations").first { it.get("id").asInt == station }
        val status = s.data("food").asJsonObject.getAsJsonObject("statuses").getAsJsonArray("new")
        val total = lines.sumOf { it.get("total_price").asInt }
        val orders = s.foodOrders(account)
        // The server's Moscow time without an offset, as DateTimeUtils reads it (ORDER_PATTERN_FOOD, then +3 h off).
        val now = s.now().withZoneSameInstant(ZoneOffset.ofHours(3)).withNano(0).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSSSS"))
        val order = synchronized(orders) {
            obj("id" to 500 + orders.size + 1, "cash_station" to station, "created_at" to now, "updated_at" to now,
                "crm_user_id" to account.id, "status" to status[0], "status_id" to status[0], "status_name" to status[1],
                "order_items" to lines, "pushed_to_crm" to false, "rkeeper_employee_id" to 0, "rkeeper_order_id" to 0,
                "rkeeper_order_ident" to 0, "total_price" to total, "uuid" to UUID.randomUUID().toString(), "validation_step" to 0,
                "rkeeper_order_queue" to "${orders.size + 1}", "rkeeper_validation" to null, "crm_payment" to false, "rkeeper_payment" to false,
                "hold_bonus" to 0, "active" to true, "cash_station_properties" to obj("mobile_app_name" to properties["mobile_app_name"],
                    "route_image" to properties["route_image"]),
                "delivery_sector" to c.body["delivery_sector"], "delivery_row" to c.body["delivery_row"], "delivery_seat" to c.body["delivery_seat"])
                .also { orders.add(it) }
        }
        synchronized(cart) { cart.removeAll { it.get("cash_station").asInt == station } }
        return c.json(obj("payment_form_url" to null, "available_discount" to obj("amount" to 0, "discountMeasureType" to 0, "discountType" to 0),
            "order" to order, "rkeeper_validation" to null))
    }
}
