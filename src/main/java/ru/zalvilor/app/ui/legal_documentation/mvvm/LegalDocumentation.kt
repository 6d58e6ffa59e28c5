/*
 * UI state of the legal documentation screen: the load state of the document list.
 */
package ru.zalvilor.app.ui.legal_documentation.mvvm

import ru.zalvilor.app.domain.legal_documentation.LegalDocumentationResponse
import ru.zalvilor.app.ui.main_page.mvp.DataState

data class LegalDocumentation(
    val legalDocumentation: DataState<List<LegalDocumentationResponse>>
)
