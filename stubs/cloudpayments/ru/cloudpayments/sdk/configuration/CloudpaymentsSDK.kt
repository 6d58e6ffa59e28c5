// Stand-in for the CloudPayments SDK (not served): a payment service, not rebuilt here. start()
// opens the SDK's payment screen, which takes no payment: it answers at once that the payment did
// not go through, so whatever is paid through it stays unpaid.
package ru.cloudpayments.sdk.configuration

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import ru.cloudpayments.sdk.ui.PaymentActivity

class CloudpaymentsSDK private constructor() {

    enum class TransactionStatus { Succeeded, Failed }

    /** Extras of the result intent: the status goes under `TransactionStatus.name`. */
    enum class IntentKeys { TransactionId, TransactionStatus, TransactionReasonCode }

    fun start(configuration: PaymentConfiguration, from: AppCompatActivity, requestCode: Int) {
        val intent = Intent(from, PaymentActivity::class.java)
            .putExtra(PaymentActivity.EXTRA_AMOUNT, configuration.paymentData.paymentAmount)
            .putExtra(PaymentActivity.EXTRA_INVOICE, configuration.paymentData.invoiceLabel)
        from.startActivityForResult(intent, requestCode)
    }

    companion object {
        private val instance = CloudpaymentsSDK()

        @JvmStatic
        fun getInstance() = instance
    }
}
