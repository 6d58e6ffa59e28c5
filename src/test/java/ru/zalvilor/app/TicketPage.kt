// Stand-in for the part of the ticket vendor's seat page that WidgetTicketsFragment shows in its
// WebView (nothing renders web pages here). The user names the seats (`sector-row-seat`, e.g.
// `A1-3-7`); the page reserves them for its event and ticket session as the vendor's page does
// (the widget's `POST basket/reserve/` on the backend stand-in, with the page's cookie) and then ends
// at `order_close`, which the app's web client takes to open its basket.
package ru.zalvilor.app

import android.net.Uri
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.robolectric.Shadows.shadowOf
import ru.zalvilor.backend.obj

object TicketPage {
    private const val END = "https://rkeeper-stage.club.example/order_close/"

    /** The user picks [seats] on the page shown in [page]; the page ends. */
    fun pick(page: WebView, seats: List<String>) {
        val url = shadowOf(page).lastLoadedUrl ?: error("the ticket page has not loaded")
        val event = (Regex("/sectors/(\\d+)").find(url) ?: Regex("(\\d+)\\D*$").find(url))?.groupValues?.get(1)?.toInt()
            ?: error("no event in the ticket page's address $url")
        val cookies = CookieManager.getInstance()
        val cookie = cookies.getCookie(url) ?: cookies.getCookie("https://tickets.club.example/") ?: error("the ticket page has no session")
        val body = obj("calendarId" to event, "seats" to seats).toString().toRequestBody("application/json".toMediaType())
        OkHttpClient().newCall(Request.Builder().url("https://widget-mp.app.example/webapi/basket/reserve/")
            .header("Cookie", cookie).post(body).build()).execute().use {
            check(it.isSuccessful) { "the ticket page did not reserve $seats: ${it.code} ${it.body?.string()}" }
        }
        shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, object : WebResourceRequest {
            override fun getUrl(): Uri = Uri.parse(END)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders(): Map<String, String> = emptyMap()
        })
    }
}
