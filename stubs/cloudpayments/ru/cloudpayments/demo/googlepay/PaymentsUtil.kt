// Stand-in for the CloudPayments Google Pay sample helper (not served): it makes the Google Pay
// client for an activity.
package ru.cloudpayments.demo.googlepay

import android.app.Activity
import com.google.android.gms.wallet.PaymentsClient

object PaymentsUtil {
    fun createPaymentsClient(activity: Activity): PaymentsClient = PaymentsClient(activity)
}
