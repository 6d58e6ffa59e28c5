/*
 * Wraps a City list with a count stored separately, not taken from items.size.
 */
package ru.zalvilor.app.domain.profile

data class Response(
        val count: Int,
        val items: List<City>

)
