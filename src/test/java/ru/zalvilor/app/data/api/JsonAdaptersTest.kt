/*
 * Checks the Gson instance built below with the DateTime and ShopCatalogItems adapters. Dates
 * parse to the same instant and survive serializing back, and text that is not a date fails. A
 * catalog may arrive as an object, or as an array only when that array is empty. Each test calls
 * fromJson directly on the shared instance, so no test depends on another.
 */
package ru.zalvilor.app.data.api

import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.zalvilor.app.domain.shop.ShopCatalogItems
import ru.zalvilor.app.domain.shop.ShopPaginator

/** The Gson adapters the services parse with (ApiFactoryBuilder registers them the same way). */
class JsonAdaptersTest {

    /**
     * setLenient makes Gson accept input that strict parsing rejects. The two registered adapters
     * take over from reflection for exactly these two types.
     */
    private val gson = GsonBuilder()
        .registerTypeAdapter(DateTime::class.java, DateTimeTypeConverter())
        .registerTypeAdapter(ShopCatalogItems::class.java, ShopCatalogItemsDeserializer())
        .setLenient()
        .create()

    @Test
    fun serverDatesKeepTheirInstantAndSurviveARoundTrip() {
        val parsed = gson.fromJson("\"2024-03-05T19:30:00+03:00\"", DateTime::class.java)
        // 19:30 at +03:00 is 16:30 UTC. isEqual compares instants, so the check holds whatever
        // zone the parsed value carries.
        assertTrue(parsed.isEqual(DateTime(2024, 3, 5, 16, 30, DateTimeZone.UTC)))
        assertTrue(gson.fromJson(gson.toJson(parsed), DateTime::class.java).isEqual(parsed))
    }

    @Test(expected = JsonParseException::class)
    fun textThatIsNoDateIsRefused() {
        gson.fromJson("\"next tuesday\"", DateTime::class.java)
    }

    @Test
    fun anEmptyCatalogArrivesAsAnEmptyArray() {
        val empty = gson.fromJson("[]", ShopCatalogItems::class.java)
        // An empty array becomes an empty item list with a paginator of zeros and an empty count.
        assertEquals(ShopCatalogItems(mutableListOf(), ShopPaginator(0, 0, 0, "")), empty)

        val page = gson.fromJson(
            """{"items": [], "pagination": {"page": 2, "pageSize": 20, "pageMax": 3, "count": "45"}}""",
            ShopCatalogItems::class.java
        )
        // count stays a string ("45"), as the paginator holds it.
        assertEquals(ShopPaginator(2, 20, 3, "45"), page.pagination)
    }

    @Test(expected = JsonParseException::class)
    fun aCatalogSentAsANonEmptyArrayIsRefused() {
        gson.fromJson("""[{"id": 1}]""", ShopCatalogItems::class.java)
    }
}
