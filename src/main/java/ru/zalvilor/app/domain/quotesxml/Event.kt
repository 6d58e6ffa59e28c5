/*
 * Mutable holder for one event's fields, all null until set; toString prints each field as a
 * name-value line, with null shown for unset ones.
 */
package ru.zalvilor.app.domain.quotesxml

class Event {

    var id: Long? = null
    var date: String? = null
    var outer_id: Long? = null
    var season: String? = null
    var team_a: String? = null
    var team_b: String? = null

    override fun toString(): String {
        return "id " + id + "\n" +
               "date " + date + "\n" +
               "outer_id " + outer_id + "\n" +
        "season " + season + "\n" +
               "team_a " + team_a + "\n" +
               "team_b " + team_b + "\n"
    }
}
