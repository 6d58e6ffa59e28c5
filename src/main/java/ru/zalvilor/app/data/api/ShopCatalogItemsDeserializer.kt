/*
 * Gson adapter for ShopCatalogItems that turns a JSON object into the model with a separate plain
 * Gson instance. It turns an empty array into an empty list with a zeroed paginator and throws
 * JsonParseException for a non-empty array or any other JSON type.
 */
package ru.zalvilor.app.data.api

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type
import ru.zalvilor.app.domain.shop.ShopCatalogItems
import ru.zalvilor.app.domain.shop.ShopPaginator

/**
 * Accepts either a catalog object or an empty array; the empty array maps to an empty result.
 */
class ShopCatalogItemsDeserializer : JsonDeserializer<ShopCatalogItems> {

    private val defaultGson = Gson()

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): ShopCatalogItems {
        return when {
            json != null && json.isJsonObject -> {
                // Parsing with defaultGson rather than context means this adapter is not called
                // again for the same type, which would recurse without end. It also means adapters
                // registered on the outer Gson do not apply to nested fields.
                defaultGson.fromJson(json, ShopCatalogItems::class.java)
            }
            json != null && json.isJsonArray -> {
                if (json.asJsonArray.size() == 0) {
                    ShopCatalogItems(mutableListOf(), ShopPaginator(0, 0, 0, ""))
                } else {
                    throw JsonParseException("An empty array or object was expected, but a non-empty array arrived")
                }
            }
            else -> throw JsonParseException("Unexpected JSON type for ShopCatalogItems")
        }
    }
}
