/*
 * Immutable pair of isApply and isSuccess flags, shaped like CertificateCallbackEvent.
 */
package ru.zalvilor.app.ui.shop.make_order.events

class PromocodeCallbackEvent(
        val isApply: Boolean,
        val isSuccess: Boolean
)
