package ru.zalvilor.app.common

import com.google.gson.Gson
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Response
import ru.zalvilor.app.domain.order.UndoOrderResponse

/**
 * The servers answer a failed call with {"errorCode": …, "errorMessage": "…"}. These read the
 * message out of such a body; null when the body is missing or not of that form.
 */
fun Response<*>.getMessageInErrorBody(): String? = getMessageInResponseBody(errorBody())

fun getMessageInResponseBody(errorBody: ResponseBody?): String? =
    runCatching { JSONObject(errorBody!!.string()).getString("errorMessage") }.getOrNull()

/**
 * The shop's refusal to cancel an order has the shape of its answer; null when the text is not
 * such an answer.
 */
fun String.getErrorBodyAttributesDerail(): UndoOrderResponse? =
    runCatching { Gson().fromJson(this, UndoOrderResponse::class.java) }.getOrNull()
