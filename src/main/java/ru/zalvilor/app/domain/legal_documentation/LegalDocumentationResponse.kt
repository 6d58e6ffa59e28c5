/*
 * Describes one legal document by key, description and two URLs, all nullable.
 */
package ru.zalvilor.app.domain.legal_documentation

data class LegalDocumentationResponse(
    val key: String?,
    val description: String?,
    val url: String?,
    val s3_url: String?
)
