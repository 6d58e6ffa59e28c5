/*
 * Runs the checkout screen of the shop: it lists the basket items, a three-step entry list for
 * receiving method, address and contacts, the price totals, a promo code field, a bonus write-off
 * field and the pay button. Each entry opens a sub-screen whose result comes back through LiveData
 * on the activity-scoped commonMakingOrderViewModel. The observers copy each result into the
 * fragment's own viewModel, update the matching entry through updateDataEntry and, for a new
 * receiving method, ask for order info again. A reply reaches checkOrderInfo, which either opens
 * payment or redraws the totals, the promo and bonus controls and the rule links. The internal
 * methods onLoadBasket, checkOrderInfo, onLoadPopularProducts and showLoading let code outside
 * this class push data into the screen.
 */
package ru.zalvilor.app.ui.shop.make_order_new

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.widget.NestedScrollView
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.launch
import kotlin.jvm.JvmStatic
import ru.zalvilor.app.R
import ru.zalvilor.app.analytics.Analytics
import ru.zalvilor.app.common.showCustomDialogNotice
import ru.zalvilor.app.domain.analytics.EventRelatedItemClicked
import ru.zalvilor.app.domain.shop.OrderFinalInfo
import ru.zalvilor.app.domain.shop.OrderResponseLinks
import ru.zalvilor.app.domain.shop.Podeli
import ru.zalvilor.app.domain.shop.Price
import ru.zalvilor.app.domain.shop.ShopItem
import ru.zalvilor.app.domain.shop.basket.BasketItem
import ru.zalvilor.app.extensions.addFragmentWithBackStack
import ru.zalvilor.app.extensions.formatNumberWithSpace
import ru.zalvilor.app.extensions.hideKeyboard
import ru.zalvilor.app.extensions.logInfo
import ru.zalvilor.app.extensions.makeLinks
import ru.zalvilor.app.extensions.onLoadCashBackShop
import ru.zalvilor.app.extensions.visible
import ru.zalvilor.app.extensions.visibleFadeIn
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.arena_video.CommonWebViewFragment
import ru.zalvilor.app.ui.main_page.adapters.ShopItemsAdapter
import ru.zalvilor.app.ui.open_pdf_from_url.OpenPdfFromUrlViewModel
import ru.zalvilor.app.ui.profile.authorization.AuthorizationActivity
import ru.zalvilor.app.ui.profile.authorization.dataStore
import ru.zalvilor.app.ui.shop.make_order_new.adapter.BasketItemsMakeOrderAdapter
import ru.zalvilor.app.ui.shop.make_order_new.adapter.DataEntryMakeOrderAdapter
import ru.zalvilor.app.ui.shop.make_order_new.contact_information.ContactInformationFragment
import ru.zalvilor.app.ui.shop.make_order_new.delivery_address.DeliveryAddressFragment
import ru.zalvilor.app.ui.shop.make_order_new.method_receiving.MethodReceivingFragment
import ru.zalvilor.app.ui.shop.make_order_new.mvvm.CommonShopMakingOrderViewModel
import ru.zalvilor.app.ui.shop.make_order_new.mvvm.MainMakeOrderViewModel
import ru.zalvilor.app.ui.shop.make_order_new.mvvm.MainMakeOrderViewModelFactory
import ru.zalvilor.app.ui.shop.make_order_new.mvvm.OrderResponseWithBonuses
import ru.zalvilor.app.ui.shop.make_order_new.point_of_export.PointOfExportFragment
import ru.zalvilor.app.ui.shop.mvvm.CommonShopViewModel
import ru.zalvilor.app.ui.shop.mvvm.CommonShopViewModelFactory
import ru.zalvilor.app.ui.shop.payment.PaymentFragment
import ru.zalvilor.app.ui.shop.shop_detail_item.ShopDetailItemFragment

/**
 * Holds no order state of its own except lastCheckedOrderInfo; the rest lives in viewModel and in
 * the shared commonMakingOrderViewModel.
 */
class MainMakeOrderFragment : Fragment() {

    /**
     * Scoped to this fragment; used here only to add or delete favourites from the recommended
     * products list.
     */
    private val commonViewModel: CommonShopViewModel by viewModels {
        CommonShopViewModelFactory(UserPreferencesRepository(requireContext().dataStore))
    }

    /**
     * Scoped to the activity, so it outlives this fragment's view, and every fragment of the same
     * activity that asks for it gets this same instance. onDestroyView clears it.
     */
    private val commonMakingOrderViewModel: CommonShopMakingOrderViewModel by activityViewModels()

    /**
     * Downloads linked PDFs; its file LiveData is observed once per fragment in onViewCreated.
     */
    private val openPdfFromUrlViewModel: OpenPdfFromUrlViewModel by viewModels()

    /**
     * Holds the working state of the order: the chosen delivery id, city and address, the entry
     * list, the promo code, the bonuses to write off and the flags that link a button press to the
     * reply it caused.
     */
    internal val viewModel: MainMakeOrderViewModel by viewModels {
        MainMakeOrderViewModelFactory(UserPreferencesRepository(requireContext().dataStore))
    }

    /**
     * Built in initView; updateDataEntry uses it, so initView has to run before any result
     * arrives.
     */
    private lateinit var adapterDataEntry: DataEntryMakeOrderAdapter
    private lateinit var basketItemsAdapter: BasketItemsMakeOrderAdapter
    private lateinit var recommendedProductAdapter: ShopItemsAdapter
    /**
     * The last reply handled by checkOrderInfo; null until the first reply, compared by identity
     * and not by equality.
     */
    private var lastCheckedOrderInfo: OrderResponseWithBonuses? = null

    /**
     * Inflates without attaching, since the fragment manager adds the view to the container
     * itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_main_make_order, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // repeatOnLifecycle cancels the block when the view stops and starts it again on each
        // START, so a collector sees the current state again after each return to this screen.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                collectUiState()
            }
        }
        // Given its own launch, so this collector does not have to wait for collectUiState to
        // return.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                collectOrderInfoUiState()
            }
        }

        // Both setup calls use requireView, so they only work from here on, once the view exists.
        initToolbar()

        // Builds adapterDataEntry before the observers below are registered; LiveData delivers
        // only once the view lifecycle reaches STARTED, which comes after this method.
        initView()

        // A new receiving method fills entry 0 and unlocks entry 1; its delivery id then decides
        // which address screen opens, how the promo button looks and which delivery price is
        // shown.
        commonMakingOrderViewModel.methodReceivingData.observe(viewLifecycleOwner) {
            it?.let {
                viewModel.methodReceivingReceivedData = it

                // An empty typeMethodReceiving takes the else branch of updateDataEntry and resets
                // entry 0.
                updateDataEntry(
                    0,
                    it.typeMethodReceiving
                )

                viewModel.selectedDeliveryId = it.deliveryId
                viewModel.selectedCity = it.city

                // Half-transparent until a delivery id is set; the apply click handler checks the
                // same condition and shows a notice instead.
                requireView().findViewById<TextView>(R.id.text_apply_promocode_make_order_shop).alpha =
                    if (viewModel.selectedDeliveryId != "") 1f else 0.5f

                // Asks again right away so the prices take in the new delivery choice.
                viewModel.getInfoOnOrder()
            }
            // Logs null values too, since it stands outside the let.
            logInfo("responseMethodReceivingData $it // ")
        }

        // A pickup point fills entry 1. It stays available unless the current delivery id is
        // "103": with "103" the entry is passed available = false, with any other id it is passed
        // true.
        commonMakingOrderViewModel.pointOfExportData.observe(viewLifecycleOwner) {
            it?.let {
                viewModel.pointOfExportReceivedData = it

                updateDataEntry(
                    1,
                    it.addressPoint,
                    viewModel.selectedDeliveryId != "103"
                )

                // Later passed to PointOfExportFragment when entry 1 is opened again.
                viewModel.selectedAddress = it.addressPoint
            }
            logInfo("responsePointOfExportData $it")
        }

        // Entry 2 is filled only when both names are non-empty. With firstName "Anna" and lastName
        // "" the entry is reset instead.
        commonMakingOrderViewModel.contactInformationData.observe(viewLifecycleOwner) {
            it?.let {
                viewModel.contactInformationReceivedData = it

                if (it.firstName.isNotEmpty() && it.lastName.isNotEmpty()) {
                    updateDataEntry(2, "${it.firstName} ${it.lastName}")
                } else {
                    updateDataEntry(2)
                }
            }
            logInfo("responseContactInformationData $it")
        }

        // Writes entry 1, the same entry as the pickup point observer, so whichever result comes
        // last is what the entry shows.
        commonMakingOrderViewModel.deliveryAddressData.observe(viewLifecycleOwner) {
            it?.let {
                viewModel.deliveryAddressReceivedData = it

                if (it.street.isNotEmpty()) {
                    // home and room go in as they are, so an empty room still leaves its prefix in
                    // the text.
                    val updatedAddress =
                        "ул. ${it.street}, д. ${it.home}, кв. ${it.room}"

                    updateDataEntry(
                        1,
                        updatedAddress
                    )
                } else {
                    updateDataEntry(1)
                }
            }
            logInfo("responseDeliveryAddressData $it")
        }

        // Observed once per fragment, with the fragment as owner: a view made again on the way
        // back from another screen is not handed the file that was already opened.
        if (!openPdfFromUrlViewModel.file.hasObservers()) openPdfFromUrlViewModel.file.observe(this) { file ->
            if (file != null) {
                // The authority is the package name plus ".provider", which has to match a
                // FileProvider declared for the app, or getUriForFile throws.
                val uri = FileProvider.getUriForFile(
                    requireContext(),
                    "${requireContext().applicationContext.packageName}.provider",
                    file
                )
                openPdf(uri)
            } else {
                // A null file is how a failed download is reported, and it is shown as an error
                // dialog.
                val fragmentManager = requireActivity().supportFragmentManager
                showCustomDialogNotice("", "Произошла ошибка при открытии.", fragmentManager)
            }
        }
    }

    /**
     * Writes one entry of viewModel.initializeData and sends the whole list back to the adapter. A
     * non-empty text fills the entry, sets its availability and flag and unlocks the next entry.
     * An empty text hands the entry to reInitializeData. Example: updateDataEntry(0, "Courier")
     * sets entry 0 to "Courier", marks it available and filled, and makes entry 1 available.
     */
    private fun updateDataEntry(
        position: Int,
        dataToFillIn: String = "",
        available: Boolean = true,
        dataIsFilled: Boolean = true
    ) {
        if (dataToFillIn.isNotEmpty()) {
            viewModel.initializeData[position].dataToFillIn = dataToFillIn
            viewModel.initializeData[position].available = available

            // Position 2 is the contact entry, the last one this class writes, so nothing follows
            // it to unlock.
            if(position != 2) {
                viewModel.initializeData[position + 1].available = true
            }

            viewModel.initializeData[position].dataIsFilled = dataIsFilled

            // Recolors the pay button, since the filled entries may now meet isTheAllDataFilledIn.
            setBackgroundButtonPay()
        } else {
            viewModel.reInitializeData(position)
        }
        // The same list object is passed again on each change, with its entries changed in place.
        adapterDataEntry.setItemDataEntry(viewModel.initializeData)
    }

    private fun initView() {
        // The adapter reports the clicked entry by its title text, which openSelectedEntryData
        // matches word for word.
        adapterDataEntry = DataEntryMakeOrderAdapter { selectedItem ->
            openSelectedEntryData(selectedItem)
        }

        basketItemsAdapter = BasketItemsMakeOrderAdapter()

        // A product click opens its detail screen under the back-stack name "ShopBackStack" and
        // sends an analytics event.
        recommendedProductAdapter = ShopItemsAdapter(
            clickListener = { product ->
                addFragmentWithBackStack(
                    R.id.main_container,
                    ShopDetailItemFragment.newInstance(product.product_id, "", ""),
                    FragmentTransaction.TRANSIT_FRAGMENT_FADE,
                    "ShopBackStack",
                )
                Analytics.sendEvent(EventRelatedItemClicked())
            },
            addOrDeleteFavourites = { isFavourite, favouriteId ->
                if (viewModel.isAuthorized) {
                    // A null favouriteId does nothing. Otherwise isFavourite true deletes the
                    // favourite and false adds it.
                    favouriteId?.let {
                        if (isFavourite)
                            commonViewModel.deleteFavourite(it)
                        else
                            commonViewModel.addFavourite(it)
                    }
                } else {
                    // Guests are sent to authorization and nothing changes in the favourites.
                    goToAuthorization()
                }
            }
        )

        requireView().findViewById<RecyclerView>(R.id.recycler_data_entry_main_make_order).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = adapterDataEntry
        }

        requireView().findViewById<RecyclerView>(R.id.make_order_shop_recomended_items_recyclerView)
            .apply {
                adapter = recommendedProductAdapter
            }

        requireView().findViewById<RecyclerView>(R.id.recycler_products_main_make_order).apply {
            // Basket items are laid out four to a row.
            layoutManager = GridLayoutManager(requireContext(), 4)
            adapter = basketItemsAdapter
        }

        // Called before the entry list is first handed to the adapter below.
        viewModel.getDataMakeOrder()

        adapterDataEntry.setItemDataEntry(
            viewModel.initializeData
        )

        // These three calls only attach listeners and set starting labels; no order request goes
        // out until a click or an observer asks for one.
        fillDiscountCouponAndCertificate()

        fillWriteOffBonuses()

        fillGoToPay()
    }

    /**
     * Maps an entry title to its sub-screen. A title that matches no branch opens nothing.
     */
    private fun openSelectedEntryData(selectedItem: String) {
        val fragment = when (selectedItem) {
            "Способ получения" -> {
                MethodReceivingFragment.newInstance(
                    viewModel.selectedCity
                )
            }

            "Контактные данные" -> {
                ContactInformationFragment.newInstance(true)
            }

            "Адрес доставки" -> {
                // Delivery ids "89" and "90" open the pickup point screen with the last chosen
                // address. Any other id, including "" before a method is picked, opens the typed
                // address screen.
                if (viewModel.selectedDeliveryId == "89" || viewModel.selectedDeliveryId == "90") {
                    PointOfExportFragment.newInstance(viewModel.selectedAddress)
                } else {
                    DeliveryAddressFragment.newInstance(true)
                }
            }

            else -> null
        }
        fragment?.let { openFragment(it) }
    }

    /**
     * Counts units, not lines: quantities 2 and 3 give 5. An empty list gives 0. The count is
     * shown in two places.
     */
    internal fun onLoadBasket(items: List<BasketItem>) {
        basketItemsAdapter.setItemsBasket(items)

        val countProduct = items.fold(0) { acc, item ->
            acc + item.quantity
        }

        requireView().findViewById<TextView>(R.id.text_delivery_time_and_uantity).text =
            getString(R.string.format_for_delivery_and_count_make_order, countProduct.toString())

        requireView().findViewById<View>(R.id.container_make_order_shop_total)
            .findViewById<TextView>(R.id.text_number_of_products).text =
            getString(R.string.format_for_number_of_products_shop, countProduct.toString())
    }

    /**
     * Called with each order-info reply. Only replies that are new objects get through, and each
     * one then drives both the totals and the links below.
     */
    internal fun checkOrderInfo(orderResponseWithBonuses: OrderResponseWithBonuses) {
        // A reply delivered again when collection restarts is skipped, so it does not open the
        // payment again.
        if (orderResponseWithBonuses === lastCheckedOrderInfo) return
        lastCheckedOrderInfo = orderResponseWithBonuses
        logInfo("checkOrderInfo RESPONSE $orderResponseWithBonuses")

        onLoadInfoOrder(orderResponseWithBonuses)

        setButtonLinks(orderResponseWithBonuses.orderResponse.links)
    }

    /**
     * A non-null result means the order was saved, so payment opens. A null result means a price
     * reply: if the user had pressed pay it is treated as a failed save, and the totals are
     * redrawn either way.
     */
    private fun onLoadInfoOrder(orderResponseWithBonuses: OrderResponseWithBonuses) {
        orderResponseWithBonuses.orderResponse.result?.let {
            showWaitGoToPay(false)

            // Cleared so that later price replies are not taken as a failed save.
            viewModel.pressedGoToPay = false

            resultResponse(it)
        }?: run {
            // Only a reply that follows a pay press shows the error; price refreshes after promo
            // or bonus changes pass quietly.
            if (viewModel.pressedGoToPay) {
                val fragmentManager = requireActivity().supportFragmentManager

                showCustomDialogNotice("", "Произошла ошибка", fragmentManager)

                viewModel.pressedGoToPay = false

                showWaitGoToPay(false)
            }

            val orderPrice = orderResponseWithBonuses.orderResponse.price

            val sumWriteBonuses = orderResponseWithBonuses.writeBonuses

            val codeDiscount = orderResponseWithBonuses.promoCode

            val podeli = orderResponseWithBonuses.orderResponse.podeli

            // Besides its return value, this call resets or updates the promo controls and may
            // show a dialog.
            val promoCodeSale = promoCodeResponse(codeDiscount, orderPrice)

            logInfo("checkOrderInfo PRICE $orderPrice")

            fillOrderInfoTotal(
                orderPrice,
                sumWriteBonuses,
                promoCodeSale
            )

            fillInfoPayedAndBonuses(
                orderPrice,
                sumWriteBonuses,
                podeli
            )
        }
    }

    /**
     * Fills the pay bar and the bonus block from the latest price and records the bonus limit that
     * the write-off click checks against.
     */
    private fun fillInfoPayedAndBonuses(
        orderPrice: Price,
        sumWriteBonuses: Int,
        podeli: List<Podeli>?
    ) {
        val containerGoToCheckoutAndPay =
            requireView().findViewById<View>(R.id.container_go_to_checkout_and_pay_main_make_order)

        val containerPodeli =
            containerGoToCheckoutAndPay.findViewById<ConstraintLayout>(R.id.container_podeli_shop_go_to_checkout_and_pay)
        val sumPodeli = podeli?.firstOrNull()?.podeli_price

        // The block is shown only when the list exists and its first entry has a price. Example:
        // four entries, the first priced 2500, fill the text with "4" and the formatted 2500.
        if (podeli != null && sumPodeli != null) {
            containerPodeli.visible(true)
            containerPodeli.findViewById<TextView>(R.id.text_shop_podeli_go_to_checkout_and_pay).text =
                getString(
                    R.string.format_for_podeli_shop,
                    podeli.size.toString(),
                    formatNumberWithSpace(sumPodeli)
                )
        } else {
            containerPodeli.visible(false)
        }

        // The amount to pay is the order sum less the bonuses written off. Example: sum 5000 and
        // 300 bonuses give 4700.
        containerGoToCheckoutAndPay.findViewById<TextView>(R.id.text_summa_go_to_checkout_and_pay).text =
            getString(
                R.string.format_for_add_a_ruble_shop,
                formatNumberWithSpace(orderPrice.sum.toInt() - sumWriteBonuses)
            )

        // With no cashback value, the bonus text keeps whatever it showed before.
        orderPrice.cashback_bonus?.toInt()?.let {
            val textBonus =
                containerGoToCheckoutAndPay.findViewById<TextView>(R.id.text_new_avancard_points_shop_go_to_checkout_and_pay)

            onLoadCashBackShop(textBonus, it)
        }

        val writeOffPoints =
            requireView().findViewById<View>(R.id.write_off_points_make_order_shop)

        writeOffPoints.findViewById<TextView>(R.id.text_available_deduct_points_make_order_shop).text =
            getString(
                R.string.format_for_write_off_bonuses_shop,
                orderPrice.max_bonuses.toInt().toString()
            )

        // The click handler at the bonus field reads this label to choose between writing off and
        // cancelling, so the label has to match the real state.
        writeOffPoints.findViewById<TextView>(R.id.text_write_off_points_make_order_shop).text =
            if (sumWriteBonuses == 0) "Списать" else "Отменить"

        // The upper bound the write-off click checks entered amounts against.
        viewModel.maxWriteBonuses = orderPrice.max_bonuses.toInt()
    }

    /**
     * Draws the totals block: basket sum before discounts, discount, delivery, total and cashback.
     */
    private fun fillOrderInfoTotal(
        orderPrice: Price,
        sumWriteBonuses: Int,
        promoCodeSale: Int
    ) {
        val basketSum = requireView().findViewById<View>(R.id.container_make_order_shop_total)

        // The discount comes from the promo code when there is one. Otherwise it is discount_base
        // when before_free_shipping is 0, and discount when it is not. The bonuses are added on
        // top. Example: no promo, before_free_shipping 150, discount 200, bonuses 100 give saleSum
        // 300.
        val saleSum =
            (if (promoCodeSale == 0) {
                if (orderPrice.before_free_shipping.toInt() == 0) {
                    orderPrice.discount_base.toInt()
                } else {
                    orderPrice.discount.toInt()
                }
            } else {
                promoCodeSale
            }) + sumWriteBonuses

        // The bonuses are taken back out, so the basket line is cart plus the discount alone.
        // Example: saleSum 300 with 100 bonuses adds 200 to cart.
        basketSum.findViewById<TextView>(R.id.text_number_of_products_basket_summa).text =
            getString(
                R.string.format_for_add_a_ruble_shop, formatNumberWithSpace(
                        (saleSum - sumWriteBonuses + orderPrice.cart).toInt())
            )

        // Both branches give "-" whenever saleSum is 0, and a minus-formatted amount otherwise.
        basketSum.findViewById<TextView>(R.id.text_discount_basket_amount).text =
            if (viewModel.selectedDeliveryId == "" && saleSum == 0) {
                "-"
            } else {
                if (saleSum != 0) {
                    getString(
                        R.string.format_for_add_a_ruble_and_minus_shop,
                        formatNumberWithSpace(saleSum)
                    )
                } else {
                    "-"
                }
            }

        // Once free shipping applies (before_free_shipping 0), the text is red "Бесплатно" whether
        // or not a delivery is chosen. Otherwise it is the delivery price in black, or "-" with
        // the color left unchanged when no delivery is chosen.
        basketSum.findViewById<TextView>(R.id.text_delivery_basket).apply {
            text = if (viewModel.selectedDeliveryId != "") {
                if (orderPrice.before_free_shipping.toInt() == 0) {
                    setTextColor(ContextCompat.getColor(requireContext(), R.color.red_main))
                    "Бесплатно"
                } else {
                    setTextColor(ContextCompat.getColor(requireContext(), R.color.black_100))
                    getString(
                        R.string.format_for_add_a_ruble_shop,
                        formatNumberWithSpace(orderPrice.delivery.toInt())
                    )
                }
            } else {
                if (orderPrice.before_free_shipping.toInt() == 0) {
                    setTextColor(ContextCompat.getColor(requireContext(), R.color.red_main))
                    "Бесплатно"
                } else {
                    "-"
                }
            }
        }

        // The same figure as the pay bar: sum less the bonuses written off.
        basketSum.findViewById<TextView>(R.id.text_total_summa).text =
            getString(
                R.string.format_for_add_a_ruble_shop,
                formatNumberWithSpace(orderPrice.sum.toInt() - sumWriteBonuses)
            )

        // A missing cashback is shown as plus 0.
        basketSum.findViewById<TextView>(R.id.text_avan_card_points_basket).text =
            getString(
                R.string.format_for_add_a_plus_shop,
                (orderPrice.cashback_bonus?.toInt() ?: 0).toString()
            )
    }

    /**
     * The payment URL is the fixed host plus paymentLink as sent; the order id goes over as a
     * string.
     */
    private fun resultResponse(result: OrderFinalInfo) {
        val url = "https://shop.example" + result.paymentLink
        openFragment(
            PaymentFragment.newInstance(
                url,
                result.orderId.toString(),
                true
            )
        )
    }

    /**
     * Returns the promo discount to show and sets the promo controls to match. No discount counts
     * when discount_coupon is 0 or the code is exactly "", so a null code with a non-zero coupon
     * counts as applied. A dialog is shown only when promoCodeApplied is set, that is for the
     * first reply after pressing apply, and the flag is then cleared. Example: coupon 500 with
     * code "SALE" returns 500 and sets the label to "Отменить".
     */
    private fun promoCodeResponse(
        codeDiscount: String?,
        orderPrice: Price
    ): Int {
        val promoCodeSale =
            if (orderPrice.discount_coupon.toInt() == 0 || codeDiscount == "") {
                if (viewModel.promoCodeApplied) {
                    val fragmentManager = requireActivity().supportFragmentManager
                    showCustomDialogNotice("", "Ошибка промокода.", fragmentManager)
                    viewModel.promoCodeApplied = false
                }
                requireView().findViewById<View>(R.id.promocode_and_certificate_make_order_shop)

                // The label set here is what the apply click handler reads to choose between
                // applying and cancelling.
                requireView().findViewById<TextView>(R.id.text_apply_promocode_make_order_shop).text =
                    "Применить"

                // Enabled again so a rejected code can be edited; on the success branch the field
                // stays as the click left it, disabled.
                requireView().findViewById<EditText>(R.id.edit_text_promocode_make_order_shop).isEnabled =
                    true
                0
            } else {
                if (viewModel.promoCodeApplied) {
                    val fragmentManager = requireActivity().supportFragmentManager
                    showCustomDialogNotice(
                        "",
                        "Промокод успешно применён.",
                        fragmentManager
                    )
                    viewModel.promoCodeApplied = false
                }
                requireView().findViewById<View>(R.id.promocode_and_certificate_make_order_shop)

                requireView().findViewById<TextView>(R.id.text_apply_promocode_make_order_shop).text =
                    "Отменить"
                orderPrice.discount_coupon.toInt()
            }
        return promoCodeSale
    }

    /**
     * The button starts gray with a click handler. setBackgroundButtonPay turns it black once
     * every entry is filled.
     */
    private fun fillGoToPay() {
        val textButton =
            requireView().findViewById<View>(R.id.container_go_to_checkout_and_pay_main_make_order)
                .findViewById<TextView>(R.id.text_button_go_to_checkout_and_pay)

        textButton.text = "Оплатить"
        textButton.setBackgroundResource(R.drawable.bg_gray_24_radius_8)
        textButton.setOnClickListener {
            // With all entries filled, the save request goes out, pressedGoToPay is set and a
            // blocking overlay is shown until onLoadInfoOrder handles the reply.
            if (viewModel.isTheAllDataFilledIn()) {
                viewModel.getInfoOnOrder(save = true)
                viewModel.pressedGoToPay = true

                showWaitGoToPay(true)
            } else {
                val fragmentManager = requireActivity().supportFragmentManager
                showCustomDialogNotice(
                    "Внимание",
                    "Необходимо заполнить все поля, чтобы оформить заказ.",
                    fragmentManager
                )
            }
        }
    }

    /**
     * Wires the promo code field and its apply/cancel label. The label text holds the state:
     * "Применить" sends the entered code, any other text removes it. The label only changes when
     * promoCodeResponse handles the reply.
     */
    private fun fillDiscountCouponAndCertificate() {
        val promocodeCertificate =
            requireView().findViewById<View>(R.id.promocode_and_certificate_make_order_shop)

        // Tracks whether the field holds text; captured by both listeners below and local to this
        // setup call.
        var enterPromoCode = false
        // Set once here from the delivery id at setup time; the receiving-method observer updates
        // it later.
        requireView().findViewById<TextView>(R.id.text_apply_promocode_make_order_shop).alpha =
            if (viewModel.selectedDeliveryId != "") 1f else 0.5f

        requireView().findViewById<EditText>(R.id.edit_text_promocode_make_order_shop).apply {
            addTextChangedListener { text ->
                enterPromoCode = !text.isNullOrEmpty()
            }
        }
        requireView().findViewById<TextView>(R.id.text_apply_promocode_make_order_shop).setOnClickListener {
            if (viewModel.selectedDeliveryId != "") {
                // With an empty field a click does nothing, on either label.
                if (enterPromoCode) {
                    if (requireView().findViewById<TextView>(R.id.text_apply_promocode_make_order_shop).text == "Применить") {
                        val enterPromoCode =
                            requireView().findViewById<EditText>(R.id.edit_text_promocode_make_order_shop).text.toString()

                        // Applying stores the code, requests new prices, marks the request so its
                        // reply shows a dialog, and locks the field until the reply.
                        viewModel.promoCodeForSending = enterPromoCode

                        viewModel.getInfoOnOrder()

                        viewModel.promoCodeApplied = true

                        requireView().findViewById<EditText>(R.id.edit_text_promocode_make_order_shop).isEnabled =
                            false

                        promocodeCertificate.hideKeyboard()
                    } else {
                        // Cancelling clears the code and leaves promoCodeApplied false, so the
                        // reply redraws the label without a dialog.
                        viewModel.promoCodeForSending = ""

                        viewModel.getInfoOnOrder()

                        viewModel.promoCodeApplied = false

                        requireView().findViewById<EditText>(R.id.edit_text_promocode_make_order_shop).isEnabled =
                            true
                    }

                }
            } else {
                val fragmentManager = requireActivity().supportFragmentManager
                showCustomDialogNotice(
                    "Внимание",
                    "Сначала необходимо выбрать способ получения.",
                    fragmentManager
                )
            }
        }
    }

    /**
     * Wires the bonus switch, the amount field and its write-off/cancel label.
     */
    private fun fillWriteOffBonuses() {
        val writeOffPoints =
            requireView().findViewById<View>(R.id.write_off_points_make_order_shop)

        writeOffPoints.findViewById<Switch>(R.id.switch_deduct_points_make_order_shop).apply {
            setOnCheckedChangeListener { _, isChecked ->
                if (viewModel.selectedDeliveryId != "") {
                    val container =
                        writeOffPoints.findViewById<ConstraintLayout>(R.id.container_write_off_points_make_order_shop)
                    // The switch only shows or hides the input block; turning it off does not
                    // cancel bonuses already written off.
                    if (isChecked) {
                        container.visibleFadeIn()
                    } else {
                        container.visible(false)
                    }
                } else {
                    // Without a receiving method the switch is forced back off and a notice is
                    // shown.
                    writeOffPoints.findViewById<Switch>(R.id.switch_deduct_points_make_order_shop)
                        .isChecked = false

                    val fragmentManager = requireActivity().supportFragmentManager
                    showCustomDialogNotice(
                        "Внимание",
                        "Сначала необходимо выбрать способ получения.",
                        fragmentManager
                    )
                }
            }
        }

        // Tracks whether the amount field holds text; a click with an empty field does nothing.
        var enterBonuses = false

        writeOffPoints.findViewById<EditText>(R.id.edit_text_enter_points_make_order_shop).apply {
            addTextChangedListener { text ->
                enterBonuses = !text.isNullOrEmpty()
            }
        }

        writeOffPoints.findViewById<TextView>(R.id.text_write_off_points_make_order_shop).setOnClickListener {
            if (enterBonuses) {
                // Text that is not a whole number, or is too large for an Int, gives null and the
                // click does nothing.
                val bonusesFetched =
                    writeOffPoints.findViewById<EditText>(R.id.edit_text_enter_points_make_order_shop).text.toString()
                        .toIntOrNull()

                if (bonusesFetched != null) {

                    // Both writing off and cancelling need the field to still hold a non-zero
                    // number no greater than maxWriteBonuses. Example: with max 300, 200 writes
                    // off 200 and 500 shows a dialog naming 300.
                    if (bonusesFetched <= viewModel.maxWriteBonuses && bonusesFetched != 0) {
                        if (writeOffPoints.findViewById<TextView>(R.id.text_write_off_points_make_order_shop).text == "Списать") {
                            // Writing off stores the amount, requests new prices and locks the
                            // field; the reply turns the label to "Отменить" through
                            // fillInfoPayedAndBonuses.
                            viewModel.writeLoyalityBonuses = bonusesFetched

                            viewModel.getInfoOnOrder()

                            writeOffPoints.findViewById<EditText>(R.id.edit_text_enter_points_make_order_shop).isEnabled =
                                false

                            writeOffPoints.hideKeyboard()
                        } else {
                            // Cancelling sets the amount back to 0, requests new prices, then
                            // clears and unlocks the field.
                            viewModel.writeLoyalityBonuses = 0

                            viewModel.getInfoOnOrder()

                            writeOffPoints.findViewById<EditText>(R.id.edit_text_enter_points_make_order_shop)
                                .setText("")
                            writeOffPoints.findViewById<EditText>(R.id.edit_text_enter_points_make_order_shop).isEnabled =
                                true
                        }
                    } else {
                        // 0 falls here and is reported as having no bonuses, while a number above
                        // the limit is reported with the limit.
                        if (bonusesFetched != 0) {
                            val message =
                                "Вам доступно ${viewModel.maxWriteBonuses} баллов AvanCard."

                            val fragmentManager = requireActivity().supportFragmentManager
                            showCustomDialogNotice("", message, fragmentManager)
                        } else {
                            val fragmentManager = requireActivity().supportFragmentManager
                            showCustomDialogNotice(
                                "",
                                "У вас нет доступных баллов AvanCard.",
                                fragmentManager
                            )
                        }
                    }
                }
            }
        }
    }


    /**
     * Acts only while the rules button is GONE, so the first reply that brings links sets it up
     * and later replies leave it as it is. The first link fills the delivery text and the second,
     * if there is one, the return rules text; each whole name is made clickable.
     */
    private fun setButtonLinks(listLinks: List<OrderResponseLinks>?) {
        if (requireView().findViewById<View>(R.id.make_order_shop_delivery_rules_button).visibility == View.GONE) {
            if (!listLinks.isNullOrEmpty()) {
                requireView().findViewById<View>(R.id.make_order_shop_delivery_rules_button)
                    .visibility = View.VISIBLE

                // The first link is opened without a name; the second passes its name on to
                // openUrl.
                val linksOrder = listLinks[0]
                val nameLink = linksOrder.name

                nameLink?.let {
                    requireView().findViewById<View>(R.id.make_order_shop_delivery_rules_button)
                        .findViewById<TextView>(R.id.text_shop_basket_delivery_button).apply {
                            text = nameLink
                            makeLinks(
                                *arrayOf(
                                    Pair(it, View.OnClickListener {
                                        linksOrder.link?.let { link -> openUrl(link) }
                                    })
                                ), parseColor = "#434343"
                            )
                        }
                }

                val returnRulesText =
                    requireView().findViewById<View>(R.id.make_order_shop_delivery_rules_button)
                        .findViewById<TextView>(R.id.text_shop_basket_return_rules)

                if (listLinks.size > 1) {
                    val linksOrderReturn = listLinks[1]
                    val nameLinkReturn = linksOrderReturn.name

                    nameLinkReturn?.let { nameReturn ->
                        returnRulesText.apply {
                            text = nameReturn
                            makeLinks(
                                *arrayOf(
                                    Pair(nameReturn, View.OnClickListener {
                                        linksOrderReturn.link?.let { link -> openUrl(link, nameReturn) }
                                    })
                                ), parseColor = "#434343"
                            )
                        }
                    }
                } else {
                    // With only one link, the return rules text is hidden.
                    returnRulesText.visibility = View.GONE
                }
            } else {
                requireView().findViewById<View>(R.id.make_order_shop_delivery_rules_button)
                    .visibility = View.GONE
            }
        }
    }

    /**
     * Black when isTheAllDataFilledIn is true, gray otherwise; the click handler checks the same
     * call, so the color and the action agree.
     */
    private fun setBackgroundButtonPay() {
        requireView().findViewById<View>(R.id.container_go_to_checkout_and_pay_main_make_order)
            .findViewById<TextView>(R.id.text_button_go_to_checkout_and_pay)
            .setBackgroundResource(
                if (viewModel.isTheAllDataFilledIn())
                    R.drawable.bg_black_100_radius_8_dp
                else R.drawable.bg_gray_24_radius_8
            )
    }

    /**
     * A null or empty list hides both the title and the list; otherwise both are shown and the
     * adapter gets the items.
     */
    internal fun onLoadPopularProducts(data: List<ShopItem>?) {
        if (data.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.make_order_shop_recomended_items_text)
                .visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.make_order_shop_recomended_items_recyclerView)
                .visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.make_order_shop_recomended_items_text)
                .visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.make_order_shop_recomended_items_recyclerView)
                .visibility = View.VISIBLE
            recommendedProductAdapter.setItems(data)
        }
    }

    /**
     * Any URL containing ".pdf" anywhere is downloaded into the cache directory; the result comes
     * back through the file observer set up in onViewCreated. Other URLs open in a web view with
     * no back-stack name.
     */
    private fun openUrl(url: String, nameReturn: String? = null) {
        if (url.contains(".pdf")) {
            val directory = requireContext().cacheDir
            openPdfFromUrlViewModel.downloadPdf(url, directory, nameReturn)
        } else {
            addFragmentWithBackStack(
                R.id.main_container,
                CommonWebViewFragment.newInstance(url),
                FragmentTransaction.TRANSIT_FRAGMENT_FADE
            )
        }
    }

    private fun openPdf(uri: Uri) {
        val openIntent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(uri, "application/pdf")
            // The read grant lets the app that opens the intent read the content URI made by
            // FileProvider.
            flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        }
        startActivity(openIntent)
    }

    /**
     * Every sub-screen and the payment screen open on main_container under the back-stack name
     * "MainMakeOrderBackStack".
     */
    private fun openFragment(fragment: Fragment) {
        addFragmentWithBackStack(
            R.id.main_container,
            fragment,
            FragmentTransaction.TRANSIT_FRAGMENT_FADE,
            "MainMakeOrderBackStack"
        )
    }

    /**
     * Covers the screen while the save request runs; it uses the same progress bar as showLoading.
     */
    private fun showWaitGoToPay(isShow: Boolean) {
        requireView().findViewById<View>(R.id.view_loading_payed_main_make_order).visible(isShow)
        requireView().findViewById<ProgressBar>(R.id.progress_main_make_order).visible(isShow)
    }

    /**
     * Swaps the progress bar for the content and the pay bar.
     */
    internal fun showLoading(isShow: Boolean) {
        requireView().findViewById<ProgressBar>(R.id.progress_main_make_order).visible(isShow)
        requireView().findViewById<NestedScrollView>(R.id.container_main_make_order).visible(!isShow)

        requireView().findViewById<View>(R.id.container_go_to_checkout_and_pay_main_make_order)
            .visible(!isShow)
    }

    /**
     * Clears the shared activity-scoped data whenever this view is destroyed, so the observers of
     * a view built later do not receive results left over from before.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        logInfo("onDestroyView commonMakingOrderViewModel.clearData()")
        commonMakingOrderViewModel.clearData()
    }

    private fun initToolbar() {
        requireView().findViewById<View>(R.id.include_main_make_order_shop_toolbar)
            .findViewById<Toolbar>(R.id.common_shop_toolbar).apply {
                findViewById<TextView>(R.id.common_shop_toolbar_title).text =
                    "Оформление заказа"

                setNavigationIcon(R.drawable.ic_arrow_left_black_66)

                // Back pops the activity's back stack.
                setNavigationOnClickListener {
                    requireActivity().supportFragmentManager.popBackStack()
                }
            }
    }

    private fun goToAuthorization() {
        // Opens authorization as a separate activity; the favourite change that led here is not
        // retried.
        val intent = AuthorizationActivity.newIntent(requireActivity(), true)
        requireActivity().startActivity(intent)
    }

    companion object {
        @JvmStatic
        fun newInstance() =
            MainMakeOrderFragment().apply {
                // Sets an empty Bundle as the arguments; this class reads nothing from it.
                arguments = Bundle()
            }
    }
}
