/*
 * Exposes two compile-time payment constants through a companion object, no instance needed.
 */
package ru.zalvilor.app.payment

class PaymentConstants {
    companion object {
        const val merchantPublicId = "MERCHANT_PUBLIC_ID_PLACEHOLDER"
        const val REQUEST_CODE_FOOD_PAYMENT = 300
    }
}
