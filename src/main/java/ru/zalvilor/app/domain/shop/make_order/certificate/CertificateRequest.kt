/*
 * Carries a certificate code and its pin as one request value.
 */
package ru.zalvilor.app.domain.shop.make_order.certificate

data class CertificateRequest(
    val code: String,
    val pin: String
)
