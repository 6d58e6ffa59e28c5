// Stand-in for the CloudPayments SDK (not served): the payment the app asks for, kept as given.
package ru.cloudpayments.sdk.configuration

class PaymentData(
    val publicId: String,
    val paymentAmount: String,
    val currency: String,
    val invoiceLabel: String
)

class PaymentConfiguration(
    val paymentData: PaymentData,
    val resultMessages: Map<String, String>?,
    val logging: Boolean,
    val useDualMessagePayment: Boolean
)
