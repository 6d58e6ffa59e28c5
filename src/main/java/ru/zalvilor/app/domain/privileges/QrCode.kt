/*
 * Wraps a single immutable string holding the QR representation value.
 */
package ru.zalvilor.app.domain.privileges

data class QrCode(
        val qrRepresentation: String
)
