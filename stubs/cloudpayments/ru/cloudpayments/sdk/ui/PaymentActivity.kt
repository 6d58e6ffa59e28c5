// Stand-in for the CloudPayments SDK (not served): its payment screen. No payment service is
// here, so it takes no card and returns at once with the status Failed.
package ru.cloudpayments.sdk.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import ru.cloudpayments.sdk.configuration.CloudpaymentsSDK

class PaymentActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setResult(
            RESULT_OK,
            Intent().putExtra(CloudpaymentsSDK.IntentKeys.TransactionStatus.name, CloudpaymentsSDK.TransactionStatus.Failed)
        )
        finish()
    }

    companion object {
        const val EXTRA_AMOUNT = "amount"
        const val EXTRA_INVOICE = "invoice"
    }
}
