package ru.zalvilor.app.domain.quotesxml

/**
 * A video quote read by QuotesXmlParser; fields stay null until their closing tag is met.
 */
class Quotes {
    var id: Long? = null
    var name: String? = null
    var url: String? = null
    var duration: Double? = null
    var iframe: String? = null
    var embed: String? = null
    var image: String? = null
    var small_image: String? = null
    var type: String? = null
    var num_for_type: Long? = null
    var event: Event? = null
}
