/*
 * Gives callers the legal documentation list by running the data source request on ioDispatcher,
 * which is Dispatchers.IO unless another is passed. The retrofit Response comes back unchanged, so
 * status and a null body are the caller's to handle.
 */
package ru.zalvilor.app.repository

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response
import ru.zalvilor.app.data_source.LegalDocumentationDataSource
import ru.zalvilor.app.domain.legal_documentation.LegalDocumentationResponse

class LegalDocumentationRepository(
    private val legalDocumentationDataSource: LegalDocumentationDataSource,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    suspend fun getLegalDocumentation(): Response<List<LegalDocumentationResponse>> =
        withContext(ioDispatcher) {
            legalDocumentationDataSource.getLegalDocumentation()
        }
}
