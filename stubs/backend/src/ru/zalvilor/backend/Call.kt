// Part of the backend stand-in (see Backend.kt): one request as the routes read it, and the
// answers they give.
package ru.zalvilor.backend

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartReader
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer

class Call(val request: RecordedRequest) {
    val host: String = request.getHeader("Host").orEmpty().substringBefore(':')
    val method: String = request.method.orEmpty()
    val path: String = request.requestUrl?.encodedPath.orEmpty()
    /** The raw body, e.g. a multipart upload. */
    val bytes: ByteArray by lazy { request.body.readByteArray() }
    private val bodyText: String get() = String(bytes, Charsets.UTF_8)

    /** The body read as JSON; an empty object when there is none. */
    val body: JsonObject by lazy {
        runCatching { JsonParser.parseString(bodyText).asJsonObject }.getOrNull() ?: JsonObject()
    }

    /** The parts of a multipart body, by the name in their Content-Disposition. */
    val parts: Map<String, ByteArray> by lazy {
        val boundary = request.getHeader("Content-Type")?.toMediaTypeOrNull()?.parameter("boundary")
            ?: return@lazy emptyMap<String, ByteArray>()
        MultipartReader(Buffer().write(bytes), boundary).use { reader ->
            generateSequence { reader.nextPart() }.associate { part ->
                val name = part.headers["Content-Disposition"].orEmpty().substringAfter("name=\"").substringBefore('"')
                name to part.body.readByteArray()
            }
        }
    }

    fun query(name: String): String? = request.requestUrl?.queryParameter(name)
    fun int(name: String): Int? = query(name)?.toIntOrNull()

    /** The token of an `Authorization: Token <key>` header (the scheme word is optional). */
    val token: String? get() = (request.getHeader("Authorization") ?: request.getHeader("Myhawk-Authorization"))
        ?.trim()?.substringAfterLast(' ')?.takeIf { it.isNotEmpty() }

    fun json(value: Any?, code: Int = 200): MockResponse = MockResponse()
        .setResponseCode(code)
        .setHeader("Content-Type", "application/json; charset=utf-8")
        .setBody(if (value is JsonElement) gson.toJson(value) else gson.toJson(value ?: JsonNull.INSTANCE))

    /** An error the way the app's servers give it: the status code and an `errorMessage`. */
    fun error(code: Int, message: String): MockResponse =
        json(JsonObject().apply { addProperty("errorMessage", message) }, code)

    fun ok(): MockResponse = json(JsonObject().apply { addProperty("status", true) })

    companion object {
        val gson: Gson = GsonBuilder().disableHtmlEscaping().create()
    }
}

fun JsonObject.str(name: String): String? = get(name)?.takeIf { it.isJsonPrimitive }?.asString

fun obj(vararg pairs: Pair<String, Any?>): JsonObject = JsonObject().apply {
    pairs.forEach { (k, v) -> add(k, Call.gson.toJsonTree(v)) }
}
