// Part of the backend stand-in (see Backend.kt): shop.app.example/apiv2/, the club's shop.
// Products, the certificate and the basket messages are read from data/shop_products.json; the
// basket is kept in the Store, per signed-in user (Hawk-Token) or else per session (PHPSESSID,
// given out with Set-Cookie when the request has none).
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
            path == "order/checkout/index.php" && c.method == "POST" -> session(c) { c.json(checkout(s, cart(c, s, it))) }
            path == "get-product-section-id/index.php" -> c.json(linked(s, c.body.str("link").orEmpty()))
            else -> null
        }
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
        val page = (c.int("page") ?: 1).coerceAtLeast(1)
        return c.json(obj(
            "items" to found.drop((page - 1) * PAGE_SIZE).take(PAGE_SIZE).map { listItem(it) },
            "pagination" to obj("page" to page, "pageSize" to PAGE_SIZE, "pageMax" to (found.size + PAGE_SIZE - 1) / PAGE_SIZE,
                "count" to found.size.toString()),
        ))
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
            obj("id" to line["id"], "image" to p.item["img"], "name" to p.item["name"], "price" to sold["discount_price"],
                "product_id" to line["product_id"], "properties" to properties, "quantity" to line["quantity"],
                "available" to sold.str("quantity"), "cart_properties" to null, "custom" to null,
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
                val line = cart.firstOrNull { it.get("product_id").asInt == id }
                when {
                    quantity <= 0 -> cart.remove(line)
                    line != null -> line.addProperty("quantity", quantity)
                    else -> cart.add(obj("id" to (cart.maxOfOrNull { it.get("id").asInt } ?: 0) + 1, "product_id" to id, "quantity" to quantity))
                }
            }
        }
        return c.json(obj("success" to true))
    }

    /** The order's figures for the basket (`OrderResponse`): sums of its lines, free delivery from 5000. */
    private fun checkout(s: Store, cart: List<JsonObject>): JsonObject {
        val lines = basket(s, cart)
        val sum = lines.sumOf { it.get("price").asInt * it.get("quantity").asInt }
        val base = sum + lines.sumOf { it.get("discount_price").asInt * it.get("quantity").asInt }
        return obj("errors" to emptyList<Any>(), "orderId" to "", "paymentLink" to "", "valid" to lines.isNotEmpty(), "step" to "",
            "properties" to emptyList<Any>(), "hours_to_pay" to 0, "result" to null, "podeli" to null, "links" to null,
            "price" to obj("delivery" to 0, "discount" to base - sum, "discount_base" to base - sum, "discount_coupon" to 0,
                "cart" to base, "sum" to sum, "cashback_bonus" to lines.sumOf { it.get("cashback_bonus").asInt * it.get("quantity").asInt },
                "max_bonuses" to 0, "before_free_shipping" to (5000 - sum).coerceAtLeast(0)))
    }
}
