/*
 * Mutable holder for one event read from XML, filled in field by field by the parser as each
 * closing tag is met. Every field starts as null and stays null unless its tag appears inside the
 * event, so callers must expect gaps. The snake_case property names mirror the XML tag names the
 * parser matches against.
 */
package ru.zalvilor.app.domain.eventsxml

class Event {
    var id: Long? = null
    var outer_id: Long? = null
    var producer: String? = null
    var name: String? = null
    var description: String? = null
    var name_en: String? = null
    var description_en: String? = null
    var start_at: String? = null
    var end_at: String? = null
    var url: String? = null
    var iframe: String? = null
    var embed: String? = null
    var js_embed: String? = null
    var playlist_embed: String? = null
    var image: String? = null
    var small_image: String? = null
    var free: Boolean? = null
    var hd: Boolean? = null
    var team_a: String? = null
    var team_b: String? = null

    /**
     * Each line is the field name followed directly by its value with no separator, and a null
     * prints as "null", so id 42 gives "id42" and a missing name gives "namenull".
     */
    override fun toString(): String {
        return "id$id\n" +
                "outer_id$outer_id\n" +
                "producer$producer\n" +
                "name$name\n" +
                "description$description\n" +
                "name_en$name_en\n" +
                "description_en$description_en\n" +
                "start_at$start_at\n" +
                "end_at$end_at\n" +
                "url$url\n" +
                "iframe$iframe\n" +
                "embed$embed\n" +
                "js_embed$js_embed\n" +
                "playlist_embed$playlist_embed\n" +
                "image$image\n" +
                "small_image$small_image\n" +
                "free$free\n" +
                "hd$hd\n" +
                "team_a$team_a\n" +
                "team_b$team_b\n"
    }
}
