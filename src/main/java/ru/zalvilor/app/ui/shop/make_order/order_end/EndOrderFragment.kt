/*
 * Shows the last step of making a shop order. It loads the order by the id in its arguments, shows
 * the amount owed and the time left to pay, and lets the user start card payment or open the order
 * details. Loading goes through EndOrderViewModel, whose orderState is collected while the view is
 * started. Each successful load runs onLoadOrder, which rebuilds the view from the arguments and
 * sends a purchase event once the order is paid. A Google Pay result arriving in onActivityResult
 * is charged through PayApi, and the response either opens a 3-D Secure dialog or shows a message
 * and triggers a reload through payChecked.
 */
package ru.zalvilor.app.ui.shop.make_order.order_end

import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.google.android.gms.common.api.Status
import com.google.android.gms.identity.intents.model.UserAddress
import com.google.android.gms.wallet.AutoResolveHelper
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.PaymentMethodToken
import com.google.android.gms.wallet.PaymentsClient

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.launch

import java.math.BigDecimal
import java.math.RoundingMode
import java.net.UnknownHostException

import ru.cloudpayments.demo.googlepay.PaymentsUtil
import ru.cloudpayments.sdk.api.models.CloudpaymentsTransaction
import ru.cloudpayments.sdk.api.models.CloudpaymentsTransactionError
import ru.cloudpayments.sdk.ui.dialogs.ThreeDsDialogFragment
import ru.zalvilor.app.R
import ru.zalvilor.app.analytics.Analytics
import ru.zalvilor.app.domain.analytics.EventShopPurchaseOrder
import ru.zalvilor.app.domain.order.OrderWrapper
import ru.zalvilor.app.extensions.toast
import ru.zalvilor.app.extensions.visible
import ru.zalvilor.app.payment.PayApi
import ru.zalvilor.app.ui.main_page.mvp.DataState
import ru.zalvilor.app.ui.profile_new.orders.attributes_detail.AttributesDetailFragment
import ru.zalvilor.app.ui.shop.make_order.MakeOrderActivity
import ru.zalvilor.app.ui.shop.make_order.order_end.mvp.EndOrderViewModel
import ru.zalvilor.app.ui.shop.payment.PaymentFragment

/**
 * Argument keys written by newInstance and read back in onViewCreated, onResume and initView.
 */
private const val PAYMENT_TOTAL = "PAYMENT_TOTAL"
private const val PAYMENT_ORDER_ID = "PAYMENT_ORDER_ID"
private const val PAYMENT_LINK = "PAYMENT_LINK"
private const val HOURS_TO_PAY = "HOURS_TO_PAY"
/**
 * Request code that onActivityResult matches to recognise the payment data result; results with
 * any other request code are ignored.
 */
private const val LOAD_PAYMENT_DATA_REQUEST_CODE = 991

class EndOrderFragment : Fragment() {
    /**
     * Filled from the arguments in initView, so it stays 0.0 until the first order load succeeds;
     * charge and the purchase event read it after that.
     */
    var total = 0.0
    private val viewModel: EndOrderViewModel by viewModels()
    /**
     * Created again on each initView call.
     */
    private var paymentsClient: PaymentsClient? = null
    var orderId: String = ""
    var paymentLink: String = ""
    var hoursToPay = 0
    var isTryToPay = false
    /**
     * Taken from the last charge response, and set to null when that response carries none.
     */
    private var threeDsCallbackId: String? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_end_order, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as MakeOrderActivity).hideStepAndStatus()
        (activity as MakeOrderActivity).toolbar.navigationIcon = null


        // Collection is tied to the view lifecycle and restarts each time the view returns to
        // STARTED, so state updates only reach views that exist; Default leaves the screen
        // unchanged.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.orderState.collect { state ->
                    when (state) {
                        is DataState.Default -> {
                        }
                        is DataState.Error -> {
                            showProgress(false)
                        }
                        is DataState.Loading -> {
                            showProgress(true)
                        }
                        is DataState.Success -> {
                            showProgress(false)
                            onLoadOrder(state.data)
                        }
                    }
                }
            }
        }
        // Only false triggers a reload. It is posted after a declined charge or an error, while
        // true is posted when the card button is tapped. The order id argument must parse as an
        // Int, or toInt throws.
        payChecked.observe(viewLifecycleOwner) {
            if (!it) {
                viewModel.getOrderById(requireArguments().getString(PAYMENT_ORDER_ID)!!.toInt())
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Shows the spinner at once and reloads the order on every resume, so coming back from the
        // payment screen refreshes the paid state; the toolbar is shown again because the payment
        // and details screens hide it.
        showProgress(true)
        viewModel.getOrderById(requireArguments().getString(PAYMENT_ORDER_ID)!!.toInt())
        try {
            (activity as MakeOrderActivity).toolbar.visibility = View.VISIBLE
        } catch (e: Exception) {
        }
    }

    fun onError() {

    }

    val payChecked = MutableLiveData<Boolean>()
    var payMethod: String = ""

    /**
     * initView must run before the event so that orderId and total hold the argument values
     * instead of their defaults; payMethod is Card only if the card button was tapped in this
     * fragment instance, and otherwise keeps its initial value.
     */
    fun onLoadOrder(order: OrderWrapper) {
        initView(order.order.payed)
        if (order.order.payed) {
            Analytics.sendEvent(
                EventShopPurchaseOrder(
                    orderId,
                    total,
                    payMethod
                )
            )
        }
    }


    /**
     * Runs on every successful load, rereading all arguments; the click listeners are set again
     * each time, replacing the earlier ones.
     */
    fun initView(isPay: Boolean) {
        paymentsClient = PaymentsUtil.createPaymentsClient(requireActivity())

        PaymentFragment.orderId = ""

        // Opens the order details in the activity's container and pushes it on the back stack so
        // Back returns here, then hides the toolbar; any exception in the transaction is
        // swallowed.
        requireView().findViewById<TextView>(R.id.order_end_go_to_lk_textView).setOnClickListener {
            try {
                requireActivity().supportFragmentManager
                    .beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .replace(
                        R.id.make_order_fragment_container,
                        AttributesDetailFragment.newInstance(
                            requireArguments().getString(
                                PAYMENT_ORDER_ID
                            ).toString(), true
                        )
                    )
                    .addToBackStack("")
                    .commit()

                (activity as MakeOrderActivity).toolbar.visibility = View.GONE


            } catch (e: Exception) {
            }
        }


        total = requireArguments().getDouble(PAYMENT_TOTAL)
        orderId = requireArguments().getString(PAYMENT_ORDER_ID).toString()
        paymentLink = requireArguments().getString(PAYMENT_LINK, "")
        hoursToPay = requireArguments().getInt(HOURS_TO_PAY, 0)
        val word = if (hoursToPay == 1) {
            "час"
        } else if (hoursToPay >= 5 && hoursToPay <= 5) {
            "часов"
        } else if (hoursToPay >= 5 && hoursToPay % 10 == 1) {
            "час"
        } else {
            "часа"
        }

        // toInt truncates, so a total of 1499.9 is shown as 1499₽.
        requireView().findViewById<TextView>(R.id.end_order_main_text).text =
            "Заказ #$orderId на сумму ${total.toInt()}₽ сформирован!"
        requireView().findViewById<TextView>(R.id.end_order_status_textView).text =
            "У вас есть $hoursToPay $word для оплаты, после чего ваш заказ будет аннулирован."
        Log.i("tag", "initView ")
        // Posts true, which the payChecked observer ignores, then replaces this screen with
        // PaymentFragment built from the shop base address plus paymentLink and the order id, and
        // hides the toolbar.
        requireView().findViewById<TextView>(R.id.end_order_card_pay).setOnClickListener {
            payMethod = "Card"
            payChecked.postValue(true)
            isTryToPay = true
            (activity as MakeOrderActivity).replaceFragment(
                PaymentFragment.newInstance(
                    "https://shop.store.example" + paymentLink,
                    orderId
                )
            )
            (activity as MakeOrderActivity).toolbar.visibility = View.GONE

        }

        // For a paid order the pay info, deadline text and card button are hidden. This text
        // prints the raw Double, so 1500.0 shows as 1500.0₽, unlike the truncated unpaid text.
        if (isPay) {
            Log.i("tag", "initView isPay ")
            requireView().findViewById<TextView>(R.id.end_order_pay_info).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.end_order_main_text).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.end_order_main_text).text =
                "Заказ #$orderId на сумму ${total}₽ оплачен!"
            requireView().findViewById<TextView>(R.id.end_order_status_textView).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.end_order_card_pay).visibility = View.GONE
        }


        showProgress(false)
    }

    /**
     * The progress bar and the scroll view are always toggled opposite each other.
     */
    fun showProgress(isShow: Boolean) {
        requireView().findViewById<ProgressBar>(R.id.end_order_progressBar).visible(isShow)
        requireView().findViewById<NestedScrollView>(R.id.end_order_scrollView).visible(!isShow)
    }

    /**
     * RESULT_OK extracts the PaymentData and charges it. Cancel and RESULT_ERROR both show a
     * toast, and the error branch also logs the status code. Other result codes do nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            LOAD_PAYMENT_DATA_REQUEST_CODE -> when (resultCode) {
                RESULT_OK -> {
                    val paymentData: PaymentData = PaymentData.getFromIntent(data!!)!!
                    handlePaymentSuccess(paymentData)
                }
                RESULT_CANCELED -> {
                    toast("Произлшла ошибка при оплате")
                }
                AutoResolveHelper.RESULT_ERROR -> {
                    val status: Status = AutoResolveHelper.getStatusFromIntent(data)!!
                    handlePaymentError(status.getStatusCode())
                    toast("Произлшла ошибка при оплате")
                }
            }
        }
    }

    private fun handlePaymentSuccess(paymentData: PaymentData) {
        // Proceeds only when a payment method token is present; the token is charged with the
        // fixed holder name Google Pay and the current total.
        val paymentMethodToken: PaymentMethodToken? = paymentData.getPaymentMethodToken()
        if (paymentMethodToken != null) {
            val billingAddress: UserAddress = paymentData.cardInfo.billingAddress!!
            billingAddress.name
            Log.d("GooglePaymentToken", "Payment token received")

            charge(paymentMethodToken.getToken(), "Google Pay", total)
        }
    }

    private fun handlePaymentError(statusCode: Int) {
        val errorMessage: String = String.format("Error code: %d", statusCode)
        Log.w("loadPaymentData failed", errorMessage)
    }

    private fun charge(cardCryptogramPacket: String, cardHolderName: String, amount: Double) {

        // The request runs on the IO scheduler and its result arrives on the main thread, so
        // checkResponse and handleError can show toasts and dialogs. The amount is sent as
        // Double.toString, so 1500.0 becomes 1500.0.
        var observable = PayApi.charge(
            cardCryptogramPacket,
            cardHolderName,
            amount.toString(),
            orderId
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        compositeDisposable.add(
            observable.subscribe({ response -> checkResponse(response) },
                { t -> handleError(t) })
        )
    }

    /**
     * A 3-D Secure challenge is opened only when both paReq and acsUrl are non-empty. Otherwise
     * the card holder message is shown and false is posted, which makes the observer reload the
     * order and pick up its paid state.
     */
    private fun checkResponse(transaction: CloudpaymentsTransaction?) {
        threeDsCallbackId = transaction?.threeDsCallbackId
        if (!transaction?.paReq.isNullOrEmpty() && !transaction?.acsUrl.isNullOrEmpty()) {
            show3DS(transaction)
        } else {
            showToast(transaction?.cardHolderMessage)
            payChecked.postValue(false)
        }
    }

    /**
     * Null fields are passed to the dialog as empty strings; the dialog is shown on the activity's
     * fragment manager under the tag 3DS.
     */
    private fun show3DS(transaction: CloudpaymentsTransaction?) {
        var acsUrl = transaction?.acsUrl
        if (acsUrl == null) acsUrl = ""
        var paReq = transaction?.paReq
        if (paReq == null) paReq = ""
        var transactionId = ""
        if (transaction?.transactionId != null) {
            transactionId = transaction?.transactionId.toString()
        }

        ThreeDsDialogFragment.newInstance(
            acsUrl,
            paReq,
            transactionId
        ).show(requireActivity().supportFragmentManager, "3DS")
    }


    protected var compositeDisposable = CompositeDisposable()

    /**
     * Ignored classes are compared with the exact runtime class, so a subclass of a listed class
     * is not ignored. Every error that is not ignored shows a toast and posts false, which reloads
     * the order.
     */
    fun handleError(throwable: Throwable, vararg ignoreClasses: Class<*>?) {
        if (ignoreClasses.isNotEmpty() && listOf(*ignoreClasses).contains(throwable.javaClass)) {
            return
        }

        if (throwable is CloudpaymentsTransactionError) {
            showToast(throwable.message)
        } else if (throwable is UnknownHostException) {
            showToast("")
        } else {
            showToast(throwable.message)
        }
        payChecked.postValue(false)
    }

    fun showToast(message: String?) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    private val MICROS = BigDecimal(1E6)
    fun doubleToString(value: Double): String {
        return BigDecimal(value * 100).divide(MICROS).setScale(2, RoundingMode.HALF_EVEN).toString()
    }

    companion object {
        /**
         * The order id travels as a String and is parsed back to an Int when loading, so it must
         * hold a decimal integer.
         */
        fun newInstance(
            orderId: String, total: Double, payment_Link: String,
            hours_to_pay: Int
        ) = EndOrderFragment().apply {
            arguments = bundleOf(
                PAYMENT_TOTAL to total,
                PAYMENT_ORDER_ID to orderId,
                PAYMENT_LINK to payment_Link,
                HOURS_TO_PAY to hours_to_pay
            )
        }
    }
}
