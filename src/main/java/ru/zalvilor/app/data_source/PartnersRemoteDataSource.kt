/*
 * Loads the main-page partner list from ApiService in a single suspend call.
 */
package ru.zalvilor.app.data_source

import ru.zalvilor.app.data.api.ApiService

class PartnersRemoteDataSource(private val apiService: ApiService) {

    suspend fun getPartners() = apiService.getMainPagePartnersWithCoroutine()
}
