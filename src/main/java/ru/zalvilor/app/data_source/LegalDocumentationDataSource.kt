/*
 * Exposes the legal documentation request from ApiService as a single suspend call.
 */
package ru.zalvilor.app.data_source

import ru.zalvilor.app.data.api.ApiService

class LegalDocumentationDataSource(private val apiService: ApiService) {

    suspend fun getLegalDocumentation() = apiService.getLegalDocumentation()
}
