// Part of the backend stand-in (see Backend.kt): tickets, read from data/tickets.json. The ticket
// widget's calendar (widget-mp.app.example/webapi/) of the events on sale by league (actionTypeId),
// their days counted from today and grouped by month; the season tickets on offer (www). Buying
// (TicketBuying.kt) and one's tickets (my.app.example/api/tickets/, MyTickets.kt) beside it.
package ru.zalvilor.backend

import com.google.gson.JsonObject
import java.time.LocalDate
import okhttp3.mockwebserver.MockResponse

object Tickets {
    fun answer(c: Call, s: Store): MockResponse? = when ("${c.host} ${c.method} ${c.path}") {
        "widget-mp.app.example POST /webapi/calendar/" -> calendar(c, s)
        "www.app.example GET /api/v3/tickets/season/" -> c.json(s.data("tickets").asJsonObject["season_tickets"])
        else -> if (c.host == "widget-mp.app.example") TicketBuying.answer(c, s) else null
    }

    /** The events of the calendar, their `day` a date counted from today. */
    fun events(s: Store): List<JsonObject> = s.data("tickets").asJsonObject.getAsJsonArray("calendars").objects().onEach {
        it.addProperty("day", s.now().toLocalDate().plusDays(it.get("day").asLong).toString())
    }

    /** The events of `actionTypeId` from `beginDate` on (-1 and none: all), by month and web type. */
    private fun calendar(c: Call, s: Store): MockResponse {
        val data = s.data("tickets").asJsonObject
        val type = c.body.get("actionTypeId")?.asInt ?: -1
        val today = s.now().toLocalDate()
        val from = c.body.str("beginDate")?.let { runCatching { LocalDate.parse(it.take(10)) }.getOrNull() } ?: today
        val events = events(s).filter { (type == -1 || it.get("actionTypeId").asInt == type) && !LocalDate.parse(it.str("day")).isBefore(from) }
            .sortedBy { "${it.str("day")} ${it.str("time")}" }
        val months = data.getAsJsonArray("months").map { it.asString }
        return c.json(events.groupBy { it.str("day")!!.take(7) }.map { (month, inMonth) ->
            obj("monthText" to month, "monthName" to months[month.takeLast(2).toInt() - 1],
                "webTypes" to data.getAsJsonArray("web_types").objects().map { webType ->
                    webType.apply { add("calendars", Call.gson.toJsonTree(inMonth.filter { it.get("webTypeId") == webType.get("webTypeId") })) }
                }.filter { it.getAsJsonArray("calendars").size() > 0 })
        })
    }
}
