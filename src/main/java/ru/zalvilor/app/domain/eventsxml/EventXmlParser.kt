/*
 * Turns an XML string into a list of Event objects using a pull parser, one pass from start to end
 * of document. An <event> start tag creates a fresh Event. Each closing field tag inside it copies
 * the most recent text into the matching property. The closing </event> appends the finished Event
 * to the shared events list. The Boolean result only reports whether the whole pass ran without an
 * exception.
 */
package ru.zalvilor.app.domain.eventsxml

import java.io.StringReader

import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory

class EventXmlParser {
    /**
     * Results accumulate here across calls and are never cleared, so calling parse twice appends
     * the second batch after the first.
     */
    val events = ArrayList<Event>()

    /**
     * Returns false if anything throws, but events appended before the failure stay in the list,
     * so a false result can still leave partial data.
     */
    fun parse(xmlData: String): Boolean {
        var status = true
        var event: Event? = null
        // Field tags are only applied between an <event> start and its </event>, so matching tags
        // outside any event are ignored.
        var inEntry = false
        // Holds the text of the latest element. Each start tag clears it, so an empty element such
        // as <name/> gets an empty string.
        var textValue = ""

        try {
            val factory = XmlPullParserFactory.newInstance()
            // With namespaces on, the parser reports local names, so a prefixed tag such as x:name
            // still matches "name".
            factory.isNamespaceAware = true
            val xpp = factory.newPullParser()

            xpp.setInput(StringReader(xmlData))
            var eventType = xpp.eventType
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // Tag names are compared case-insensitively below, so <Event> and <NAME> are
                // handled the same as lower case.
                val tagName = xpp.name
                when (eventType) {
                    XmlPullParser.START_TAG -> {
                        textValue = ""
                        if ("event".equals(tagName, ignoreCase = true)) {
                            event = Event()
                            inEntry = true
                        }
                    }

                    // The text is replaced, not appended, so if the parser reports several text
                    // chunks before an end tag, only the last one is kept.
                    XmlPullParser.TEXT -> textValue = xpp.text
                    XmlPullParser.END_TAG -> if (inEntry) {
                        if ("event".equals(tagName, ignoreCase = true)) {
                            // An event is only added when its closing tag is reached; an unclosed
                            // final event is dropped.
                            event?.let { events.add(it) }
                            inEntry = false
                        } else if ("id".equals(tagName, ignoreCase = true)) {
                            // An empty id stays null. parseLong throws on non-numeric text, which
                            // stops the whole parse and makes it return false.
                            if (textValue.isNotEmpty()) event?.id = java.lang.Long.parseLong(textValue)
                        } else if ("outer_id".equals(tagName, ignoreCase = true)) {
                            if (textValue.isNotEmpty()) event?.outer_id = java.lang.Long.parseLong(textValue)
                        } else if ("producer".equals(tagName, ignoreCase = true)) {
                            event?.producer = textValue
                        } else if ("name".equals(tagName, ignoreCase = true)) {
                            event?.name = textValue
                        } else if ("description".equals(tagName, ignoreCase = true)) {
                            event?.description = textValue
                        } else if ("name_en".equals(tagName, ignoreCase = true)) {
                            event?.name_en = textValue
                        } else if ("description_en".equals(tagName, ignoreCase = true)) {
                            event?.description_en = textValue
                        } else if ("start_at".equals(tagName, ignoreCase = true)) {
                            event?.start_at = textValue
                        } else if ("end_at".equals(tagName, ignoreCase = true)) {
                            event?.end_at = textValue
                        } else if ("url".equals(tagName, ignoreCase = true)) {
                            event?.url= textValue
                        } else if ("iframe".equals(tagName, ignoreCase = true)) {
                            event?.iframe= textValue
                        } else if ("embed".equals(tagName, ignoreCase = true)) {
                            event?.embed = textValue
                        } else if ("js_embed".equals(tagName, ignoreCase = true)) {
                            event?.js_embed = textValue
                        } else if ("playlist_embed".equals(tagName, ignoreCase = true)) {
                            event?.playlist_embed = textValue
                        } else if ("image".equals(tagName, ignoreCase = true)) {
                            event?.image = textValue
                        } else if ("small_image".equals(tagName, ignoreCase = true)) {
                            event?.small_image = textValue
                        } else if ("free".equals(tagName, ignoreCase = true)) {
                            // toBoolean gives true only for "true" in any case, so "1", "yes" or
                            // an empty element all become false rather than null.
                            event?.free = textValue.toBoolean()
                        } else if ("hd".equals(tagName, ignoreCase = true)) {
                            event?.hd = textValue.toBoolean()
                        } else if ("team_a".equals(tagName, ignoreCase = true)) {
                            event?.team_a = textValue
                        } else if ("team_b".equals(tagName, ignoreCase = true)) {
                            event?.team_b = textValue
                        }
                    }
                }
                eventType = xpp.next()
            }
        } catch (e: Exception) {
            // Malformed XML and non-numeric ids both end up here and abort the rest of the
            // document.
            e.printStackTrace()
            status = false
        }

        return status
    }
}
