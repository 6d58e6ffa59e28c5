// Stand-in for Google Pay (play-services-wallet, not served): a payment service, not rebuilt here.
// Its payment sheet is never shown, so no payment data ever comes back to the app.
package com.google.android.gms.wallet

import android.app.Activity
import android.content.Intent
import com.google.android.gms.common.api.Status
import com.google.android.gms.identity.intents.model.UserAddress

class PaymentsClient(val activity: Activity)

class PaymentMethodToken(private val token: String) {
    fun getToken(): String = token
}

class CardInfo(val billingAddress: UserAddress?)

class PaymentData(private val paymentMethodToken: PaymentMethodToken?, val cardInfo: CardInfo) {
    fun getPaymentMethodToken(): PaymentMethodToken? = paymentMethodToken

    companion object {
        /** No Google Pay sheet answers here, so a result holds no payment data. */
        @JvmStatic
        fun getFromIntent(intent: Intent): PaymentData? = null
    }
}

object AutoResolveHelper {
    const val RESULT_ERROR = 1

    @JvmStatic
    fun getStatusFromIntent(data: Intent?): Status? = null
}
