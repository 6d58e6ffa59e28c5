// Part of the backend stand-in (see Backend.kt): shop.app.example/apiv2/, the club's shop.
// Products, the certificate, the basket messages, the ways of delivery and the pickup points are
// read from data/shop_products.json, the cities from data/account.json; the basket is kept in the
// Store, per signed-in user (Hawk-Token) or else per session (PHPSESSID, given out with Set-Cookie
// when the request has none); favourites and orders per signed-in user.
package ru.zalvilor.backend

import com.google.gson.JsonObject
import java.net.URLDecoder
import okhttp3.mockwebserver.MockResponse

object Shop {
    private const val PAGE_SIZE = 12

    fun answer(c: Call, s: Store): MockResponse? {
        val path = URLDecoder.decode(c.path.removePrefix("/apiv2/"), "UTF-8")
        return when {
            path == "get-recommended-products" -> c.json(products(s).filter { it.get("recommended").asBoolean }.map { shopItem(it) })
            path == "certificate/info/index.php" -> c.json(s.data("shop_products").asJsonObject["certificate"])
            path == "cart/basket_message/" -> c.json(s.data("shop_products").asJsonObject["basket_messages"])
            path.startsWith("catalog/") -> catalog(c, s, path.removePrefix("catalog/"))
            path.startsWith("facet-filter/") -> c.json(filters(c, s, path.substringAfterLast("catalog/")))
            path == "search/index.php" -> c.json(products(s).filter { it.item.str("name")!!.contains(c.query("q").orEmpty(), true) }
                .map { listItem(it) })
            path.startsWith("product/") -> products(s).firstOrNull { it.item.str("id") == path.substringAfter('/') }
                ?.let { p -> c.json(obj("item" to p.item, "offers" to p["offers"], "properties" to p["properties"], "slider" to p["slider"])) }
                ?: c.error(404, "Товар не найден")
            path == "cart/index.php" || path == "cart/popup/index.php" -> session(c) { c.json(basket(s, cart(c, s, it))) }
            path == "cart/update_product/index.php" && c.method == "POST" -> session(c) { updateBasket(c, s, it) }
            path == "order/checkout/index.php" && c.method == "POST" -> session(c) { c.json(checkout(c, s, cart(c, s, it))) }
            path == "get-product-section-id/index.php" -> c.json(linked(s, c.body.str("link").orEmpty()))
            path == "helper/podeli/index.php" -> c.json(listOf(obj("podeli" to podeli(s, c.body.get("summ")?.asInt ?: 0), "error" to false, "errorCode" to null)))
            path.startsWith("product-custom/") -> products(s).firstOrNull { it.item.str("id") == path.substringAfter('/') }?.get("custom")
                ?.let { c.json(it) } ?: c.error(404, "Товар не найден")
            path == "cart/add_product_jersey/" && c.method == "POST" -> session(c) { addJersey(c, s, cart(c, s, it)) }
            path == "location/region/index.php" -> c.json(obj("ITEMS" to s.list("account", "cities")
                .filter { it.str("title")!!.startsWith(c.query("query").orEmpty().trim(), true) }.map { location(it) }))
            path == "delivery/index.php" -> c.json(s.list("shop_products", "deliveries").filter { it.str("type") !in listOf("pvz", "postamat") })
            path == "order/sdek/index.php" && c.method == "PUT" -> c.json(pickupPoints(s, c.body.str("LOCATION_BITRIX"), c.body.str("TYPE")))
            else -> signedIn(c, s)?.let { account -> ofAccount(c, s, account, path) }
        }
    }

    /** The paths of a signed-in user's favourites and orders; 401 without the user's Hawk-Token. */
    private fun ofAccount(c: Call, s: Store, account: Store.Account, path: String): MockResponse? {
        val favourites = s.kept(account, "shop_favourites")
        val orders = s.kept(account, "shop_orders")
        fun order(id: Int?) = synchronized(orders) { orders.firstOrNull { it.get("id").asInt == id } }
        return when (path) {
            "favorites/list/" -> c.json(page(c, synchronized(favourites) { favourites.mapNotNull { f -> products(s).firstOrNull { it.item.str("id") == f.str("id") } } }))
            "favorites/add/", "favorites/delete/" -> {
                val id = c.query("PRODUCT_ID").orEmpty()
                if (products(s).none { it.item.str("id") == id }) return c.error(404, "Товар не найден")
                synchronized(favourites) { favourites.removeAll { it.str("id") == id }; if (path == "favorites/add/") favourites.add(obj("id" to id)) }
                c.json(obj("success" to true, "message" to ""))
            }
            "user/orders/index.php" -> c.json(synchronized(orders) { orders.reversed().map { listOrder(it) } })
            "order/detail/index.php" -> order(c.int("ID"))?.let { c.json(orderDetails(account, it)) } ?: c.error(404, "Заказ не найден")
            "order/cancel" -> order(c.body.get("order_id")?.asInt)?.let {
                it.addProperty("canceled", true)
                c.json(obj("result" to "success", "response" to "Заказ №${it.get("id")} отменён", "error_text" to ""))
            } ?: c.json(obj("result" to "error", "response" to "Заказ не найден", "error_text" to "Заказ не найден"), 404)
            else -> null
        }
    }

    private fun signedIn(c: Call, s: Store): Store.Account? = s.byToken(c.request.getHeader("Hawk-Token"))

    /** Instalments of a sum (`Podeli`): four payments two weeks apart, the first today; the last takes the remainder. */
    private fun podeli(s: Store, sum: Int): List<JsonObject> = (0 until 4).map { i ->
        obj("podeli_price" to if (i < 3) sum / 4 else sum - 3 * (sum / 4),
            "podeli_date" to s.now().toLocalDate().plusWeeks(2L * i).format(java.time.format.DateTimeFormatter.ofPattern("dd.MM")))
    }

    /** A city of data/account.json as a location suggestion (`ITEMS`), its code the city's id. */
    private fun location(city: JsonObject): JsonObject = obj("CODE" to "%010d".format(city.get("id").asInt), "DISPLAY" to city.str("title"),
        "IS_PARENT" to false, "PATH" to listOf(city.get("id").asInt), "TYPE_ID" to "5", "VALUE" to city.str("title"))

    /** The pickup points (TYPE `pvz`) or parcel lockers (`postamat`) of a city, keyed by their ids, with their way of delivery. */
    private fun pickupPoints(s: Store, code: String?, type: String?): JsonObject {
        val city = s.list("account", "cities").firstOrNull { location(it).str("CODE") == code }?.str("title")
        val points = s.list("shop_products", "pickup_points").filter { it.str("city") == city && it.str("type") == type }
        val delivery = s.list("shop_products", "deliveries").first { it.str("type") == type }
        return obj("location_bitrix" to code, "city" to city, "type" to type, "errors" to false,
            "delivery_id" to delivery.get("id").asString.toInt(), "delivery_price" to delivery["price"], "period" to delivery["period"],
            "result" to JsonObject().apply { points.forEach { add(it.str("id"), it) } })
    }

    private val JsonObject.item: JsonObject get() = getAsJsonObject("item")

    private fun products(s: Store): List<JsonObject> = s.list("shop_products", "products")

    /** The session of the PHPSESSID cookie; a new one, set in the answer, when there is none. */
    private fun session(c: Call, answer: (String) -> MockResponse): MockResponse {
        val sent = c.request.getHeader("Cookie").orEmpty().substringAfter("PHPSESSID=", "").substringBefore(';').trim()
        val session = sent.takeUnless { it.isEmpty() || it == "null" } ?: java.util.UUID.randomUUID().toString().replace("-", "")
        val response = answer(session)
        return if (session == sent) response else response.addHeader("Set-Cookie", "PHPSESSID=$session; path=/")
    }

    /** The basket of the signed-in user (Hawk-Token), or else of the session. */
    private fun cart(c: Call, s: Store, session: String): MutableList<JsonObject> =
        s.cart(s.byToken(c.request.getHeader("Hawk-Token"))?.let { "account:${it.id}" } ?: session)

    /** A product of the recommendations row, in the `ShopItem` shape. */
    private fun shopItem(p: JsonObject): JsonObject = obj(
        "section" to p.str("section"), "name" to p.item.str("name"), "product_id" to p.item.str("id"),
        "descriptionRu" to p.getAsJsonObject("properties").getAsJsonObject("DESCRIPTION_RU").str("value"),
        "descriptionEn" to p.str("name_en"), "photo" to p.item.str("img"), "status" to obj("newProduct" to p.item["is_new"]),
        "price" to p.item.str("base_price"), "discount_price" to p.item.str("discount_price"),
        "discount_avancard" to p.item["discount_avancard"], "podeli_price" to null, "product_rating" to p["product_rating"],
        "comments_count" to p["comments_count"], "link" to p.item.str("share_url"),
    )

    /** A product of a catalog page or search, in the `ShopCatalogItem` shape. */
    private fun listItem(p: JsonObject): JsonObject = p.item.let { i ->
        obj("id" to i.str("id"), "base_price" to i["base_price"], "currency" to i["currency"], "discount" to i["discount"],
            "discount_price" to i["discount_price"], "img" to i["img"], "name" to i["name"], "discount_avancard" to i["discount_avancard"],
            "is_individual" to i["is_individual"], "is_new" to i["is_new"], "product_rating" to p["product_rating"],
            "comments_count" to p["comments_count"], "podeli_price" to null, "in_stock" to (i.str("quantity") != "0"))
    }

    /**
     * A page (`page`, 12 a page) of the products of section [name] (a menu link such as
     * `/catalog/clothes/`, or its part after `catalog/`), cut by the size, colour and price
     * filters and sorted by `sort` (date_asc as listed, price_asc, price_desc).
     */
    private fun catalog(c: Call, s: Store, name: String): MockResponse {
        val section = "/catalog/" + name.substringAfter("catalog/").trim('/')
        val sizes = c.request.requestUrl!!.queryParameterValues("size[]").filterNotNull()
        val colors = c.request.requestUrl!!.queryParameterValues("color[]").filterNotNull()
        val low = c.query("price_low")?.toIntOrNull() ?: 0
        val high = c.query("price_high")?.toIntOrNull() ?: Int.MAX_VALUE
        fun offers(p: JsonObject) = p.getAsJsonArray("offers").objects().map { it.getAsJsonObject("properties") }
        val found = products(s).filter { p ->
            p.str("section")!!.trimEnd('/').let { it == section || it.startsWith("$section/") } &&
                p.item.get("discount_price").asInt in low..high &&
                (sizes.isEmpty() || offers(p).any { it.getAsJsonObject("SIZE").str("value") in sizes }) &&
                (colors.isEmpty() || offers(p).any { it.getAsJsonObject("COLOR").str("value") in colors })
        }.let { list ->
            when (c.query("sort")) {
                "price_asc" -> list.sortedBy { it.item.get("discount_price").asInt }
                "price_desc" -> list.sortedByDescending { it.item.get("discount_price").asInt }
                else -> list
            }
        }
        return c.json(page(c, found))
    }

    /** A page (`page`, 12 a page) of products in the `ShopCatalogItems` shape. */
    private fun page(c: Call, found: List<JsonObject>): JsonObject {
        val page = (c.int("page") ?: 1).coerceAtLeast(1)
        return obj(
            "items" to found.drop((page - 1) * PAGE_SIZE).take(PAGE_SIZE).map { listItem(it) },
            "pagination" to obj("page" to page, "pageSize" to PAGE_SIZE, "pageMax" to (found.size + PAGE_SIZE - 1) / PAGE_SIZE,
                "count" to found.size.toString()),
        )
    }

    /**
     * What a link of the shop's site names (`.../catalog/<section>/[<product id>/]`): a product
     * of that section, a section, or `false` with an error.
     */
    private fun linked(s: Store, link: String): JsonObject {
        val path = link.substringAfter("catalog/", "").trim('/')
        val product = products(s).firstOrNull { it.str("section")!!.trimEnd('/') + "/" + it.item.str("id") == "/catalog/$path" }
        return when {
            product != null -> obj("id" to product.item.str("id"), "type" to "product", "error" to "", "errorCode" to "")
            path.isNotEmpty() && products(s).any { "${it.str("section")}".startsWith("/catalog/$path/") } ->
                obj("id" to null, "type" to "category", "error" to "", "errorCode" to "")
            else -> obj("id" to null, "type" to "false", "error" to "Страница не найдена", "errorCode" to "404")
        }
    }

    /**
     * The facet filter of section [name] (`FiltersResponse`): its sizes and colours, each with
     * how many products the other chosen filters leave, and its price range.
     */
    private fun filters(c: Call, s: Store, name: String): JsonObject {
        val section = "/catalog/" + name.trim('/')
        val url = c.request.requestUrl!!
        val inSection = products(s).filter { it.str("section")!!.trimEnd('/').let { p -> p == section || p.startsWith("$section/") } }
        val prices = inSection.map { it.item.get("discount_price").asInt }
        fun values(p: JsonObject, code: String) = p.getAsJsonArray("offers").objects().map {
            it.getAsJsonObject("properties").getAsJsonObject(code.uppercase()).str("value")!!
        }
        fun options(code: String, label: String): JsonObject {
            val chosen = url.queryParameterValues("$code[]").filterNotNull()
            val other = if (code == "size") "color" else "size"
            val left = inSection.filter { p -> url.queryParameterValues("$other[]").let { it.isEmpty() || values(p, other).any { v -> v in it } } }
            return obj("code" to code, "label" to label, "options" to inSection.flatMap { values(it, code) }.distinct().map { value ->
                val counter = left.count { value in values(it, code) }
                obj("label" to value, "name" to value, "value" to value, "counter" to counter, "checked" to (value in chosen), "disabled" to (counter == 0))
            })
        }
        return obj("FORM_URL" to "https://shop.app.example$section/", "FILTERS" to listOf(options("size", "Размер"), options("color", "Цвет"),
            obj("code" to "price", "label" to "Цена", "lowLimit" to prices.minOrNull(), "highLimit" to prices.maxOrNull(),
                "lowValue" to (c.int("price_low") ?: prices.minOrNull()), "highValue" to (c.int("price_high") ?: prices.maxOrNull()))))
    }

    /** The product and its offer (null for a product without offers) that a basket id names. */
    private fun offer(s: Store, id: Int): Pair<JsonObject, JsonObject?>? = products(s).firstNotNullOfOrNull { p ->
        p.getAsJsonArray("offers").objects().firstOrNull { it.get("id").asInt == id }?.let { p to it }
            ?: (p to null).takeIf { p.item.str("id") == id.toString() }
    }

    /**
     * The basket's lines in the `BasketItem` shape: the product's properties, the offer's colour
     * and size; `price` is the price paid for one, `discount_price` the discount off it.
     */
    private fun basket(s: Store, cart: List<JsonObject>): List<JsonObject> = synchronized(cart) {
        cart.mapNotNull { line ->
            val (p, offer) = offer(s, line.get("product_id").asInt) ?: return@mapNotNull null
            val sold = offer ?: p.item
            val properties = p.getAsJsonObject("properties").deepCopy().apply {
                offer?.getAsJsonObject("properties")?.let { add("COLOR", it["COLOR"]); add("SIZE", it["SIZE"]) }
            }
            obj("id" to line["id"], "image" to p.item["img"], "name" to p.item["name"],
                "price" to sold.get("discount_price").asInt + (line.get("print_price")?.asInt ?: 0),
                "product_id" to line["product_id"], "properties" to properties, "quantity" to line["quantity"],
                "available" to sold.str("quantity"), "cart_properties" to line["cart_properties"], "custom" to line["custom"],
                "is_sale" to (sold.get("discount").asInt > 0), "discount_price" to sold["discount"],
                "cashback_bonus" to p.item["cashback_bonus"], "discount_avancard" to p.item["discount_avancard"])
        }
    }

    /**
     * Sets the quantity of each line of the body (`product_id`, `quantity`, `basket_id`): a new
     * line when none has it, none when the quantity is 0; 400 above the stock, 404 for no product.
     */
    private fun updateBasket(c: Call, s: Store, session: String): MockResponse {
        val cart = cart(c, s, session)
        val lines = runCatching { com.google.gson.JsonParser.parseString(String(c.bytes)).asJsonArray.objects() }.getOrDefault(emptyList())
        synchronized(cart) {
            for (body in lines) {
                val id = body.get("product_id").asInt
                val quantity = body.get("quantity").asInt
                val (p, offer) = offer(s, id) ?: return c.error(404, "Товар не найден")
                if (quantity > ((offer ?: p.item).str("quantity")?.toIntOrNull() ?: 0)) return c.error(400, "Нет в наличии")
                val line = cart.firstOrNull { if (body.has("basket_id") && !body.get("basket_id").isJsonNull) it.get("id") == body.get("basket_id")
                    else it.get("product_id").asInt == id && !it.has("cart_properties") }
                when {
                    quantity <= 0 -> cart.remove(line)
                    line != null -> line.addProperty("quantity", quantity)
                    else -> cart.add(obj("id" to (cart.maxOfOrNull { it.get("id").asInt } ?: 0) + 1, "product_id" to id, "quantity" to quantity))
                }
            }
        }
        return c.json(obj("success" to true))
    }

    /**
     * The order's figures for the basket (`OrderResponse`): sums of its lines, the chosen way of
     * delivery's price (free from 5000). With `save` the signed-in user's order is made of them
     * (unpaid), the basket emptied, and `result` names the order, its sum and its payment link.
     */
    private fun checkout(c: Call, s: Store, cart: MutableList<JsonObject>): JsonObject {
        val lines = basket(s, cart)
        val sum = lines.sumOf { it.get("price").asInt * it.get("quantity").asInt }
        val base = sum + lines.sumOf { it.get("discount_price").asInt * it.get("quantity").asInt }
        val delivery = s.list("shop_products", "deliveries").firstOrNull { it.get("id").asString == c.body.get("delivery_id")?.asString }
        val deliveryPrice = if (delivery == null || sum >= 5000) 0 else delivery.get("price").asInt
        val account = signedIn(c, s)
        val order = if (c.body.get("save")?.asBoolean == true && account != null && delivery != null && lines.isNotEmpty()) {
            val properties = c.body.getAsJsonObject("properties") ?: JsonObject()
            obj("id" to orderIds.incrementAndGet(), "date" to s.now().format(java.time.format.DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm")),
                "sum" to sum + deliveryPrice, "base" to base, "delivery" to delivery.str("name"), "delivery_price" to deliveryPrice,
                "address" to address(s, delivery, properties), "properties" to properties, "lines" to lines, "canceled" to false).also {
                s.kept(account, "shop_orders").let { orders -> synchronized(orders) { orders.add(it) } }
                synchronized(cart) { cart.clear() }
            }
        } else null
        return obj("errors" to emptyList<Any>(), "orderId" to (order?.str("id") ?: ""), "paymentLink" to (order?.let { paymentLink(it) } ?: ""),
            "valid" to lines.isNotEmpty(), "step" to "", "properties" to emptyList<Any>(), "hours_to_pay" to 0,
            "result" to order?.let { obj("orderId" to it["id"], "price" to obj("sum" to it["sum"]), "paymentLink" to paymentLink(it)) },
            "podeli" to podeli(s, sum + deliveryPrice), "links" to null,
            "price" to obj("delivery" to deliveryPrice, "discount" to base - sum, "discount_base" to base - sum, "discount_coupon" to 0,
                "cart" to base, "sum" to sum + deliveryPrice, "cashback_bonus" to lines.sumOf { it.get("cashback_bonus").asInt * it.get("quantity").asInt },
                "max_bonuses" to 0, "before_free_shipping" to (5000 - sum).coerceAtLeast(0)))
    }

    private val orderIds = java.util.concurrent.atomic.AtomicInteger(5000)

    private fun paymentLink(order: JsonObject) = "/personal/order/payment/?ORDER_ID=${order.get("id")}"

    /** Where the order goes: the chosen pickup point, the club's shop, or the address typed. */
    private fun address(s: Store, delivery: JsonObject, p: JsonObject): String = when (delivery.str("type")) {
        "pvz", "postamat" -> s.list("shop_products", "pickup_points").firstOrNull { it.str("id") == p.str("SDEK_ID") }?.str("address").orEmpty()
        "shop" -> delivery.str("description").orEmpty()
        else -> "${p.str("LOCATION_SEP_CITY")}, ул. ${p.str("LOCATION_SEP_STREET")}, д. ${p.str("LOCATION_SEP_HOME")}, кв. ${p.str("LOCATION_SEP_ROOM")}"
    }

    /** An order of the list (`Order`): unpaid, cancelled once the user cancels it. */
    private fun listOrder(o: JsonObject): JsonObject = obj("id" to o.str("id"), "date" to o["date"], "status" to status(o).first,
        "status_text" to status(o).second, "payed" to false, "price" to o.str("sum"), "currency" to "RUB", "canceled" to o["canceled"],
        "payment_link" to if (o.get("canceled").asBoolean) "" else paymentLink(o), "delivery_adress" to o["address"],
        "basket" to o.getAsJsonArray("lines").objects().map { l -> obj("name" to l["name"], "image" to l["image"], "quantity" to l["quantity"],
            "article" to l.getAsJsonObject("properties").getAsJsonObject("ARTNUMBER")?.str("value").orEmpty(),
            "size" to l.getAsJsonObject("properties").getAsJsonObject("SIZE")?.str("value").orEmpty(), "price" to l["price"],
            "cart_properties" to l["cart_properties"]) })

    private fun status(o: JsonObject): Pair<String, String> =
        if (o.get("canceled").asBoolean) "C" to "Отменен" else "N" to "Принят, ожидается оплата"

    /** An order's details (`OrderDetails`); the basket is an object keyed by line. */
    private fun orderDetails(account: Store.Account, o: JsonObject): JsonObject {
        val p = o.getAsJsonObject("properties")
        val lines = o.getAsJsonArray("lines").objects()
        val canceled = o.get("canceled").asBoolean
        return obj("order_id" to o["id"], "date_insert" to o["date"], "order_number" to o.str("id"),
            "user" to obj("id" to account.id.toString(), "phone" to (p.str("PHONE") ?: account.phone), "email" to (p.str("EMAIL") ?: account.email),
                "last_name" to p.str("LAST_NAME"), "name" to p.str("FIO")),
            "status" to obj("name" to status(o).second, "description" to "", "color" to if (canceled) "#B90D1C" else "#000000", "weight" to "1"),
            "delivery" to obj("name" to o["delivery"], "tracking_number" to null, "tracking_link" to null, "tracking_number_message" to "",
                "tracking_number_message_link" to "", "price" to o["delivery_price"], "address" to o["address"]),
            "total" to obj("delivery_price" to o["delivery_price"], "paid_with_bonuses" to 0, "price" to o["sum"], "basket_base_price" to o["base"],
                "basket_items_count" to lines.sumOf { it.get("quantity").asInt }, "delivery_base_price" to o["delivery_price"],
                "discount" to o.get("base").asInt - lines.sumOf { it.get("price").asInt * it.get("quantity").asInt },
                "payment_link" to if (canceled) "" else paymentLink(o), "is_paid" to false, "avancard" to obj("sum" to 0, "link" to "")),
            "is_canceled" to canceled,
            "basket" to JsonObject().apply { lines.forEach { l -> add(l.str("id"), obj("name" to l["name"], "product_id" to l["product_id"],
                "quantity" to l["quantity"], "price" to l["price"], "picture" to l["image"],
                "article" to l.getAsJsonObject("properties").getAsJsonObject("ARTNUMBER")?.str("value"), "detail_page_url" to "",
                "base_price" to l.get("price").asInt + l.get("discount_price").asInt, "discount" to l["discount_price"],
                "size" to l.getAsJsonObject("properties").getAsJsonObject("SIZE")?.str("value"))) } },
            "order_feedback_link" to "")
    }

    /**
     * A personalised jersey into the basket (`JerseyResponse`): the offer of query `ID` with the
     * body's name, number, mark and chevrons (`cart_properties`), priced by the product's `custom`.
     */
    private fun addJersey(c: Call, s: Store, cart: MutableList<JsonObject>): MockResponse {
        val id = c.int("ID") ?: 0
        val (p, offer) = offer(s, id) ?: return c.error(404, "Товар не найден")
        val custom = p.getAsJsonObject("custom") ?: return c.json(obj("success" to false, "errors" to listOf(obj("message" to "Товар без нанесения"))))
        val props = c.body.getAsJsonObject("cart_properties") ?: JsonObject()
        val quantity = c.body.get("quantity")?.asInt ?: 1
        if (quantity > ((offer ?: p.item).str("quantity")?.toIntOrNull() ?: 0)) return c.json(obj("success" to false, "errors" to listOf(obj("message" to "Нет в наличии"))))
        val fields = custom.getAsJsonObject("fields")
        val marks = custom.getAsJsonArray("marks").objects().filter { it.str("id") == props.str("mark_id") }
        val chevrons = custom.getAsJsonArray("chevrons").objects().filter { it.str("id") in listOf(props.str("chevron_id"), props.str("chevron2_id")) }
        val price = listOf("custom_print_name" to "text", "custom_print_number" to "number")
            .sumOf { (key, field) -> if (props.str(key).isNullOrEmpty()) 0 else fields.getAsJsonObject(field).get("price").asInt } +
            (marks + chevrons).sumOf { it.get("price").asInt }
        synchronized(cart) {
            cart.add(obj("id" to (cart.maxOfOrNull { it.get("id").asInt } ?: 0) + 1, "product_id" to id, "quantity" to quantity, "print_price" to price,
                "cart_properties" to obj("custom_print_name" to props.str("custom_print_name"), "custom_print_number" to props.str("custom_print_number"),
                    "mark_id" to props.str("mark_id"), "chevron_id" to props.str("chevron_id"), "chevron2_id" to props.str("chevron2_id")),
                "custom" to obj("marks" to marks, "chevrons" to chevrons)))
        }
        return c.json(obj("success" to true, "errors" to null))
    }
}
