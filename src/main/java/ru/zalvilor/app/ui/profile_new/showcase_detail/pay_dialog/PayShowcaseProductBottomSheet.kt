/*
 * Shows a bottom sheet that confirms the purchase of one showcase product and submits it as an
 * order. newInstance packs the customer, delivery method, product and quantity into the fragment
 * arguments. initView reads them back, wires the buttons, and on confirm builds an OrderRequest
 * and passes it to PayShowcaseProductViewModel.sendShowcaseOrder. Results come back through the
 * view model's effectFlow, which the sheet collects while its view is resumed: a Notification
 * becomes a toast, and a result pair becomes a notice dialog. Both handled effects dismiss the
 * sheet.
 */
package ru.zalvilor.app.ui.profile_new.showcase_detail.pay_dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch
import ru.zalvilor.app.R
import ru.zalvilor.app.analytics.Analytics
import ru.zalvilor.app.common.showCustomDialogNotice
import ru.zalvilor.app.data.preferences.Preferences
import ru.zalvilor.app.domain.analytics.EventImonArenaImpressItemPayClicked
import ru.zalvilor.app.domain.analytics.EventProfileImpressItemPayClicked
import ru.zalvilor.app.domain.loyalty.OrderError
import ru.zalvilor.app.domain.loyalty.OrderRequest
import ru.zalvilor.app.domain.loyalty.OrderRequestItems
import ru.zalvilor.app.domain.loyalty.OrderSuccess
import ru.zalvilor.app.extensions.toast
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.main.MainActivity
import ru.zalvilor.app.ui.player.mvp.MvpBottomSheetDialogFragment
import ru.zalvilor.app.ui.profile.authorization.dataStore
import ru.zalvilor.app.ui.profile_new.showcase_detail.pay_dialog.mvp.PayShowcaseEffect
import ru.zalvilor.app.ui.profile_new.showcase_detail.pay_dialog.mvp.PayShowcaseProductViewModel
import ru.zalvilor.app.ui.profile_new.showcase_detail.pay_dialog.mvp.PayShowcaseProductViewModelFactory

/**
 * Bundle keys shared by newInstance, which writes the arguments, and initView, which reads them
 * back, so both sides must use the same constants.
 */
const val CUSTOMER_ID: String = "CUSTOMER_ID"

const val DELIVERY_METHOD_ID: String = "deliveryMethodId"
const val PRODUCT_ID: String = "productId"
const val QUANTITY_ID: String = "quantity"

class PayShowcaseProductBottomSheet : MvpBottomSheetDialogFragment() {

    /**
     * Set in onViewCreated; the click and effect handlers in initView use it, so initView must run
     * only after this assignment.
     */
    lateinit var viewModel: PayShowcaseProductViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The cast requires the sheet to be hosted by MainActivity; any other host throws
        // ClassCastException here.
        val localInflater = (activity as MainActivity).getLocalInflater(inflater)
        return localInflater.inflate(R.layout.pay_showcase_product_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val userPreferencesRepository =
            UserPreferencesRepository(requireContext().dataStore)

        // The fragment's ViewModelStore keeps the view model across view recreation.
        viewModel = ViewModelProvider(
            this,
            PayShowcaseProductViewModelFactory(
                userPreferencesRepository
            )
        )[PayShowcaseProductViewModel::class.java]

        // initView calls requireView and viewLifecycleOwner, so it is valid only once the view
        // exists, as it does at this point.
        initView()
    }

    fun initView() {

        // Bundle.getLong yields 0 for a missing key, so a sheet created without newInstance sends
        // zero ids rather than failing.
        val customer_id = requireArguments().getLong(CUSTOMER_ID)
        val delivery_method_id = requireArguments().getLong(DELIVERY_METHOD_ID)
        val product_id = requireArguments().getLong(PRODUCT_ID)
        val quantity = requireArguments().getLong(QUANTITY_ID)

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection restarts each time the view reaches RESUMED and is cancelled when it
            // drops below that state, so effects are collected only while the sheet is resumed.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.effectFlow.collect {
                    when (it) {
                        is PayShowcaseEffect.Notification -> {
                            toast(it.text)
                            dismiss()
                        }

                        is PayShowcaseEffect.onSuccessOrError -> {
                            onSuccessOrError(it.success, it.error)
                        }

                        else -> {

                        }
                    }
                }
            }
        }

        // For any delivery method other than 1, the comment field is hidden; only method 1
        // requires an address below.
        if (delivery_method_id != 1L) {
            val pay_showcase_comment_editTextTextMultiLine =
                requireView().findViewById<EditText>(R.id.pay_showcase_comment_editTextTextMultiLine)

            pay_showcase_comment_editTextTextMultiLine.visibility = View.GONE
        }

        requireView().findViewById<ImageView>(R.id.pay_showcase_close_imageView).setOnClickListener {
            dismiss()
        }

        requireView().findViewById<TextView>(R.id.pay_showcase_yes_textView).setOnClickListener {
            // The labelled run block lets return@order leave only the order step. The analytics
            // code after it still runs on each tap, including a tap stopped by the empty-address
            // check.
            run order@{
                // если адрес пустой - не продолжаем
                if (delivery_method_id == 1L) {
                    val pay_showcase_address_editTextTextMultiLine =
                        requireView().findViewById<EditText>(R.id.pay_showcase_address_editTextTextMultiLine)
                    if (pay_showcase_address_editTextTextMultiLine.text.isNullOrEmpty()) {
                        toast("Введите адрес")
                        return@order
                    }
                }

                // For other delivery methods, the address is still read and sent as whatever the
                // field holds, possibly empty; the hidden comment field is read the same way.
                val address =
                    requireView().findViewById<EditText>(R.id.pay_showcase_address_editTextTextMultiLine).text.toString()
                val comment =
                    requireView().findViewById<EditText>(R.id.pay_showcase_comment_editTextTextMultiLine).text.toString()

                // Each order carries exactly one item, built from the product id and quantity in
                // the arguments.
                val listOrder = listOf(
                    OrderRequestItems(
                        product_id,
                        quantity
                    )
                )

                viewModel.sendShowcaseOrder(
                    OrderRequest(
                        customer_id,
                        address,
                        comment,
                        delivery_method_id,
                        listOrder
                    )
                )
            }

            // The event type sent depends only on the stored dark-theme preference.
            if (Preferences(requireContext()).isDarkTheme) {
                Analytics.sendEvent(EventImonArenaImpressItemPayClicked())
            } else {
                Analytics.sendEvent(EventProfileImpressItemPayClicked())
            }
        }

        requireView().findViewById<TextView>(R.id.pay_showcase_no_textView).setOnClickListener {
            dismiss()
        }
    }

    private fun onSuccessOrError(success: OrderSuccess, error: OrderError) {
        // An errorCode of 0 is treated as success, and only then is success.balance read.
        if (error.errorCode == 0) {
            val balance: Int = success.balance.toInt()
            // русское склонение слова "балл"
            val word = when {
                // Checking 11..14 first makes 111 give баллов rather than балл. For example, 21
                // gives балл, 23 gives балла and 25 gives баллов. A negative balance yields a
                // negative remainder and falls through to the else branch.
                balance % 100 in 11..14 -> "баллов"
                balance % 10 == 1 -> "балл"
                balance % 10 in 2..4 -> "балла"
                else -> "баллов"
            }
            // The notice goes to the activity's fragment manager, so it stays visible after
            // dismiss removes this sheet.
            showCustomDialogNotice(
                "Заказ принят", "Покупка прошла успешно. Ваш баланс равен " +
                        balance + " " + word, requireActivity().supportFragmentManager
            )
            dismiss()
        } else {
            showCustomDialogNotice(
                "Произошла ошибка",
                error.errorMessage,
                requireActivity().supportFragmentManager
            )

            dismiss()
        }
    }

    companion object {
        /**
         * Creating the sheet through this factory ensures initView finds all four argument keys.
         */
        fun newInstance(
            customerId: Long, deliveryMethodId: Long,
            productId: Long, quantity: Long
        ) = PayShowcaseProductBottomSheet().apply {
            arguments = Bundle().apply {
                putLong(CUSTOMER_ID, customerId)
                putLong(DELIVERY_METHOD_ID, deliveryMethodId)
                putLong(PRODUCT_ID, productId)
                putLong(QUANTITY_ID, quantity)
            }
        }
    }

    /**
     * Applies BottomSheetStyle to the dialog this fragment creates.
     */
    override fun getTheme(): Int {
        return R.style.BottomSheetStyle
    }

}
