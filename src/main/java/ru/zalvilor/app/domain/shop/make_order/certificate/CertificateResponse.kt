/*
 * Holds a certificate's balance as text and whether it is valid.
 */
package ru.zalvilor.app.domain.shop.make_order.certificate

data class CertificateResponse(
    val balance: String,
    val valid: Boolean
)
