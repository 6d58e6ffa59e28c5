// Stand-in for the CloudPayments SDK (not served): the answer to a card charge, and its error.
package ru.cloudpayments.sdk.api.models

class CloudpaymentsTransaction(
    val transactionId: Long?,
    val cardHolderMessage: String?,
    val paReq: String? = null,
    val acsUrl: String? = null,
    val threeDsCallbackId: String? = null
)

class CloudpaymentsTransactionError(message: String) : Throwable(message)
