/*
 * Reads an XML string of quote elements in one pull-parser pass and appends a Quotes object per
 * quote to the quotes list. Start tags open a Quotes or Event and reset the text buffer, text
 * events fill it, and end tags copy it into a field of the open object. An event that closes while
 * a quote is open becomes that quote's event. parse returns false if any exception occurs, and
 * quotes finished before it stay in the list.
 */
package ru.zalvilor.app.domain.quotesxml

import java.io.StringReader
import java.util.ArrayList

import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory

class QuotesXmlParser {

    /**
     * Filled by parse and never cleared, so each call appends to the quotes of earlier calls.
     */
    val quotes : ArrayList<Quotes> = ArrayList()

    fun parse(xmlData: String): Boolean {
        // Stays true unless the catch block runs.
        var status = true
        // inQuote and inEvent tell which object the next end tags fill; inEvent is checked first.
        var inQuote = false
        var inEvent = false
        // Holds the text of the latest element. Each start tag clears it, so an empty element
        // gets an empty string.
        var textValue = ""
        // Read from the name attribute at a team_a or team_b start tag and stored at its end tag,
        // since the element's text is not used.
        var teamName: String? = null

        try {
            val factory = XmlPullParserFactory.newInstance()
            // With namespaces on, unprefixed attributes are looked up with the empty namespace, as
            // at the team tags.
            factory.isNamespaceAware = true
            val xmlPullParser = factory.newPullParser()
            xmlPullParser.setInput(StringReader(xmlData))
            var eventType = xmlPullParser.eventType
            var quote: Quotes? = null
            var ev: Event? = null

            while (eventType != XmlPullParser.END_DOCUMENT) {
                // Null for text events; only the tag branches read it.
                val tagName = xmlPullParser.name
                when (eventType) {

                    XmlPullParser.START_TAG -> {
                        textValue = ""
                        if ("quote".equals(tagName, ignoreCase = true)) {
                            inQuote = true
                            quote = Quotes()

                        } else if ("event".equals(tagName, ignoreCase = true)) {
                            ev = Event()
                            inEvent = true
                        } else if ("team_a".equals(tagName, ignoreCase = true) || "team_b".equals(tagName, ignoreCase = true)) {
                            teamName = xmlPullParser.getAttributeValue("", "name")
                        }
                    }

                    // Whitespace between tags also lands here, but the next start tag clears it
                    // before any element is read.
                    XmlPullParser.TEXT -> textValue = xmlPullParser.text

                    XmlPullParser.END_TAG -> {
                        // Tags inside an open <event> belong to the event, even within a <quote>
                        if (inEvent) {
                            if ("event".equals(tagName, ignoreCase = true)) {
                                // quote still refers to the open Quotes, which is only added to
                                // the list at its own end tag; with no quote seen yet it is null
                                // and the event is dropped.
                                quote?.event = ev
                                inEvent = false
                            } else if ("id".equals(tagName, ignoreCase = true)) {
                                // An empty value stays null. A non-numeric one throws here, which
                                // ends the whole parse with false.
                                if (textValue.isNotEmpty()) ev?.id = textValue.toLong()
                            } else if ("date".equals(tagName, ignoreCase = true)) {
                                ev?.date = textValue
                            } else if ("outer_id".equals(tagName, ignoreCase = true)) {
                                if (textValue.isNotEmpty()) ev?.outer_id = textValue.toLong()
                            } else if ("season".equals(tagName, ignoreCase = true)) {
                                ev?.season = textValue
                            } else if ("team_a".equals(tagName, ignoreCase = true)) {
                                ev?.team_a = teamName
                            } else if ("team_b".equals(tagName, ignoreCase = true)) {
                                ev?.team_b = teamName
                            }
                        } else if (inQuote) {
                            if ("quote".equals(tagName, ignoreCase = true)) {
                                // quote was set at the matching start tag, so it is non-null here.
                                quotes.add(quote!!)
                                inQuote = false
                            } else if ("id".equals(tagName, ignoreCase = true)) {
                                if (textValue.isNotEmpty()) quote?.id = textValue.toLong()
                            } else if ("name".equals(tagName, ignoreCase = true)) {
                                quote?.name = textValue
                            } else if ("start".equals(tagName, ignoreCase = true)) {
                                quote?.url = textValue
                            } else if ("duration".equals(tagName, ignoreCase = true)) {
                                if (textValue.isNotEmpty()) quote?.duration = textValue.toDouble()
                            } else if ("iframe".equals(tagName, ignoreCase = true)) {
                                quote?.iframe = textValue
                            } else if ("embed".equals(tagName, ignoreCase = true)) {
                                quote?.embed = textValue
                            } else if ("image".equals(tagName, ignoreCase = true)) {
                                quote?.image = textValue
                            } else if ("small_image".equals(tagName, ignoreCase = true)) {
                                quote?.small_image = textValue
                            } else if ("url".equals(tagName, ignoreCase = true)) {
                                quote?.url = textValue
                            } else if ("type".equals(tagName, ignoreCase = true)) {
                                quote?.type = textValue
                            } else if ("num_for_type".equals(tagName, ignoreCase = true)) {
                                // Unlike the other numeric fields, empty text also reaches toLong
                                // here and makes parse return false.
                                quote?.num_for_type = textValue.toLong()
                            }
                        }
                    }
                }
                // Advances to the next event; reaching END_DOCUMENT ends the loop.
                eventType = xmlPullParser.next()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            status = false
        }
        return status
    }
}
