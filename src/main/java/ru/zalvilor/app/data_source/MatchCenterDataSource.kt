/*
 * Holds an ApiService passed in at construction; the class body declares no members beyond that
 * private reference.
 */
package ru.zalvilor.app.data_source

import ru.zalvilor.app.data.api.ApiService

class MatchCenterDataSource(
    private val apiService: ApiService
) {
}
