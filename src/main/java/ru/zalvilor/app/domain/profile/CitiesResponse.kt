/*
 * Wraps a single Response value, a type from this same package.
 */
package ru.zalvilor.app.domain.profile

data class CitiesResponse(
        val response: Response
)
