/*
 * A bottom-sheet dialog that asks the user to confirm a points purchase of one product, built from
 * the four Long arguments that newInstance stores. onViewCreated reads those arguments, hides the
 * address field unless the delivery method is 1, and wires the dismiss, confirm and cancel
 * controls. Confirming sends two analytics events, requires an address for method 1, reads a token
 * from private shared preferences and hands an OrderRequest to the presenter. The presenter
 * answers through showDialog, which shows a toast, and onDismiss, which closes the sheet.
 */
package ru.zalvilor.app.ui.privileges.tabs.privileges.detailproduct.dialogconfirmation

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.arellomobile.mvp.presenter.InjectPresenter
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.analytics.FirebaseAnalytics
import ru.zalvilor.app.R
import ru.zalvilor.app.analytics.Analytics
import ru.zalvilor.app.domain.analytics.EventLoyaltyNoToPayClicked
import ru.zalvilor.app.domain.analytics.EventLoyaltyPayClicked
import ru.zalvilor.app.domain.loyalty.OrderRequest
import ru.zalvilor.app.domain.loyalty.OrderRequestItems
import ru.zalvilor.app.extensions.toast
import ru.zalvilor.app.ui.player.mvp.MvpBottomSheetDialogFragment

/**
 * Argument keys shared by newInstance, which writes them, and onViewCreated, which reads them
 * back, so both sides must use the same constants.
 */
const val CUSTOMER_ID = "CUSTOMER_ID"
const val DELIVERY_METHOD_ID = "deliveryMethodId"
const val PRODUCT_ID = "productId"
const val QUANTITY_ID = "quantity"

class ProductConfirmationDialog : MvpBottomSheetDialogFragment(), ProductConfirmationMvpView {

    /**
     * Assigned by the bind method of the presenters binder in this package, which stores a new
     * ProductConfirmationPresenter here.
     */
    @InjectPresenter
    lateinit var presenter: ProductConfirmationPresenter

    /**
     * Set in onViewCreated and used only by the click listeners registered there.
     */
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    override fun getTheme(): Int {
        return R.style.BottomSheetStyle
    }

    companion object {
        /**
         * All four ids travel in the fragment arguments, so they come back with the fragment if it
         * is recreated; a key that was never written reads back as 0 through getLong.
         */
        fun newInstance(
            customerId: Long,
            deliveryMethodId: Long,
            productId: Long,
            quantity: Long,
        ): ProductConfirmationDialog {
            val dialog = ProductConfirmationDialog()
            val args = Bundle()
            args.putLong(CUSTOMER_ID, customerId)
            args.putLong(DELIVERY_METHOD_ID, deliveryMethodId)
            args.putLong(PRODUCT_ID, productId)
            args.putLong(QUANTITY_ID, quantity)
            dialog.arguments = args
            return dialog
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.dialog_confirmation_for_points, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // requireArguments throws when the dialog has no arguments, so instances are expected to
        // come from newInstance.
        val customerId = requireArguments().getLong(CUSTOMER_ID)
        val deliveryMethodId = requireArguments().getLong(DELIVERY_METHOD_ID)
        val productId = requireArguments().getLong(PRODUCT_ID)
        val quantity = requireArguments().getLong(QUANTITY_ID)

        firebaseAnalytics = FirebaseAnalytics.getInstance(requireContext().applicationContext)

        // The address field is only needed for delivery method 1
        if (deliveryMethodId != 1L) {
            requireView().findViewById<TextInputLayout>(R.id.describe_input_address).visibility = View.GONE
        }

        requireView().findViewById<ImageView>(R.id.imageConfirmationDismiss)
            .setOnClickListener {
                dismiss()
            }

        // Both analytics events are sent before the address check, so a tap that is rejected for a
        // missing address is still logged.
        requireView().findViewById<TextView>(R.id.btnConfirmationYes).setOnClickListener {
            Analytics.sendEvent(EventLoyaltyPayClicked())
            firebaseAnalytics.logEvent("loyalty_pay_clicked", Bundle())
            if (deliveryMethodId == 1L) {
                // isNullOrEmpty rejects only an empty field, so an address made only of spaces
                // passes this check.
                if (requireView().findViewById<TextInputEditText>(R.id.messageAddress).text.isNullOrEmpty()) {
                    toast("Введите адрес")
                    return@setOnClickListener
                }
            }
            // The token is read again on every tap rather than cached, and the presenter adds its
            // own prefix to it.
            val token = requireContext().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE)
                .getString("hawkToken", "")
            // For delivery methods other than 1 the address field is hidden, but its text is still
            // read and sent in the request.
            presenter.sendOrder(token!!,
                OrderRequest(
                    customerId,
                    requireView().findViewById<TextInputEditText>(R.id.messageAddress).text.toString(),
                    requireView().findViewById<TextInputEditText>(R.id.messageComment).text.toString(),
                    deliveryMethodId,
                    listOf(OrderRequestItems(productId, quantity))
            ))
        }

        // Cancel logs two events and closes the sheet without contacting the presenter.
        requireView().findViewById<TextView>(R.id.btnConfirmationCancel).setOnClickListener {
            Analytics.sendEvent(EventLoyaltyNoToPayClicked())
            firebaseAnalytics.logEvent("loyalty_no_to_pay_clicked", Bundle())
            dismiss()
        }
    }

    override fun onSuccess() { }
    override fun onError() { }

    /**
     * The message is shown as a toast, not as a separate dialog.
     */
    override fun showDialog(text: String) {
        toast(text)
    }

    /**
     * The presenter calls this after each result it reports, success or failure, so the sheet
     * closes once the message is shown.
     */
    override fun onDismiss() {
        dismiss()
    }
}
