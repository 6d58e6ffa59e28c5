/*
 * Immutable pair of certificate and pin code strings, either of which may be null.
 */
package ru.zalvilor.app.ui.shop.make_order.events

class CertificateEvent(
        val certificate: String?,
        val pinCode: String?
)
