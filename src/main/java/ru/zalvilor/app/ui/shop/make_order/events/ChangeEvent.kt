/*
 * Immutable set of three flags, one for each of promocode, avancard and certificate.
 */
package ru.zalvilor.app.ui.shop.make_order.events

class ChangeEvent(
        val isPromocodeApply: Boolean,
        val isAvancardApply: Boolean,
        val isCertificateApply: Boolean
)
