package ru.zalvilor.app.payment

import io.reactivex.Observable
import ru.cloudpayments.sdk.api.models.CloudpaymentsTransaction
import ru.cloudpayments.sdk.api.models.CloudpaymentsTransactionError

/**
 * Charges a Google Pay card cryptogram for a shop order through CloudPayments. That payment
 * service is not rebuilt here (DEVELOPERS.md: billing): every charge is declined, so the order
 * stays unpaid and the screen reloads it.
 */
object PayApi {
    fun charge(
        cardCryptogramPacket: String,
        cardHolderName: String,
        amount: String,
        invoiceId: String
    ): Observable<CloudpaymentsTransaction> =
        Observable.error(CloudpaymentsTransactionError("Оплата через Google Pay недоступна"))
}
