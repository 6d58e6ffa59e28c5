/*
 * Fetches the partner list from a remote data source, moving the call onto the injected
 * dispatcher, IO by default, so it can be called from the main thread.
 */
package ru.zalvilor.app.repository

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.zalvilor.app.data_source.PartnersRemoteDataSource
import ru.zalvilor.app.domain.partners.Partners

class PartnersRepository (
    private val partnersRemoteDataSource: PartnersRemoteDataSource,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    suspend fun getPartners() : List<Partners> {
        return withContext(ioDispatcher){
            partnersRemoteDataSource.getPartners()
        }
    }
}
