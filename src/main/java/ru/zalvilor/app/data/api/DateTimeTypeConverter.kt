/*
 * Converts Joda DateTime to and from JSON strings for Gson. Writing uses DateTime.toString, which
 * gives ISO-8601 with offset. Reading first tries Joda's ISO parser. On IllegalArgumentException
 * it falls back to Gson's own Date parsing and wraps that result.
 */
package ru.zalvilor.app.data.api

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import java.util.Date
import org.joda.time.DateTime

class DateTimeTypeConverter : JsonSerializer<DateTime>, JsonDeserializer<DateTime> {

    override fun serialize(src: DateTime, srcType: Type, context: JsonSerializationContext): JsonElement {
        return JsonPrimitive(src.toString())
    }

    @Throws(JsonParseException::class)
    override fun deserialize(
        json: JsonElement,
        type: Type,
        context: JsonDeserializationContext
    ): DateTime {
        return try {
            // asString throws for JSON objects and arrays; that exception is not an
            // IllegalArgumentException, so it escapes the catch.
            DateTime(json.asString)
        } catch (e: IllegalArgumentException) {
            // Fall back to Gson's Date parsing when Joda can't parse the string
            val date = context.deserialize<Date>(json, Date::class.java)
            // A DateTime built from a Date carries the default time zone, not any offset from the
            // original text.
            DateTime(date)
        }
    }

}
