/*
 * Runs the last step of placing an order. It loads the basket, asks the presenter to price the
 * order with the current promo code, loyalty points and gift certificate, shows the price
 * breakdown and the delivery address, and submits the order when the button is tapped. Values
 * posted to the LiveData in the companion object are observed in initView and become presenter
 * requests that carry a MakeOrderRequest built from ShopPreferences. Presenter callbacks set
 * fields such as loyality, certificate_price and maxLoylityPoints, and later requests and the
 * price list read those fields back. The tokens are read from the data store before initView sends
 * any request, and isFirst lets only one save reply open the end screen.
 */
package ru.zalvilor.app.ui.shop.make_order.third_step_v2

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.arellomobile.mvp.MvpAppCompatFragment
import com.arellomobile.mvp.presenter.InjectPresenter
import com.google.android.material.tabs.TabLayout

import kotlin.math.roundToInt

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

import ru.zalvilor.app.BuildConfig
import ru.zalvilor.app.R
import ru.zalvilor.app.common.showCustomDialogNotice
import ru.zalvilor.app.data.preferences.Preferences
import ru.zalvilor.app.data.preferences.ShopPreferences
import ru.zalvilor.app.domain.order.OrderWrapper
import ru.zalvilor.app.domain.shop.LoyalityResponse
import ru.zalvilor.app.domain.shop.MakeOrderProperties
import ru.zalvilor.app.domain.shop.OrderResponse
import ru.zalvilor.app.domain.shop.Price
import ru.zalvilor.app.domain.shop.basket.BasketItem
import ru.zalvilor.app.domain.shop.make_order.MakeOrderRequest
import ru.zalvilor.app.domain.shop.make_order.Properties
import ru.zalvilor.app.domain.shop.make_order.certificate.CertificateResponse
import ru.zalvilor.app.extensions.visible
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.profile.authorization.dataStore
import ru.zalvilor.app.ui.shop.basket.ShopBasketAdapter
import ru.zalvilor.app.ui.shop.dialogs.PrivacyPolicyDialog
import ru.zalvilor.app.ui.shop.make_order.MakeOrderActivity
import ru.zalvilor.app.ui.shop.make_order.order_end.EndOrderFragment
import ru.zalvilor.app.ui.shop.make_order.second_step.part_two.SecondStepMakePartTwoOrderFragment
import ru.zalvilor.app.ui.shop.make_order.third_step.AvanCardFragment
import ru.zalvilor.app.ui.shop.make_order.third_step.CertificateFragment
import ru.zalvilor.app.ui.shop.make_order.third_step.LoyalityLiveDataCard
import ru.zalvilor.app.ui.shop.make_order.third_step.PriceAdapter
import ru.zalvilor.app.ui.shop.make_order.third_step.PromocodeFragment
import ru.zalvilor.app.ui.shop.payment.PaymentFragment

class ThirdStepMakeOrderFinalFragment : MvpAppCompatFragment(),
    ThirdStepMakeOrderFinalMvpView {


    /**
     * These values live in the companion object, so they are shared by every instance and by any
     * code that can reach the class, and they outlive a single fragment. initView registers
     * observers on promocodeLiveData, certificateLiveData and loyltyPounts, and each post to one
     * of them triggers a new pricing or validation request.
     */
    companion object{
        /**
         * Replaced by onLoadBasket, and only when the presenter returns a non-empty list.
         */
        var basket: List<BasketItem> = listOf()
        var loylityLiveData = MutableLiveData<LoyalityLiveDataCard>()
        var isApplyAvanCard = MutableLiveData<Boolean>()
        var isApplyPromocode = MutableLiveData<Boolean>()
        var loyltyPounts = MutableLiveData<Int>()
        var promocodeLiveData = MutableLiveData<String>()
        /**
         * Holds a certificate number and its PIN. The certificate observer treats the pair as
         * complete only when both parts are non-empty.
         */
        var certificateLiveData = MutableLiveData<Pair<String, String>>()
        var isApplyCertificate = MutableLiveData<Boolean>()

    }


    /**
     * Runs each time a new fragment is constructed and resets the shared flags and inputs.
     * postValue sets the values later on the main thread, so right after construction the old
     * values can still be read from value.
     */
    init {
        isApplyAvanCard.postValue(false)
        isApplyPromocode.postValue(false)
        isApplyCertificate.postValue(false)
        loyltyPounts.postValue(0)
        promocodeLiveData.postValue("")
        certificateLiveData.postValue(Pair("",""))
    }


    lateinit var shopPreferences: ShopPreferences
    lateinit var adapter: ShopBasketAdapter

    @InjectPresenter
    lateinit var presenter: ThirdStepMakeOrderFinalPresenter

    /**
     * Written only through initTotal.
     */
    var total = 0.0

    var orderId:String = ""

    var loyality = 0
    var promocode = ""
    var certificate = ""
    /**
     * Gate for onSaveDelivery. onResume sets it to true and the first save reply sets it to false,
     * so further save replies do not navigate again.
     */
    var isFirst = true
    /**
     * Comes from the latest price response (max_bonuses, rounded), so it is 0 until the first
     * price list has been handled.
     */
    var maxLoylityPoints = 0
    var certificate_pin = ""
    /**
     * Whole-unit balance of the validated certificate, 0 when no certificate is applied. It is
     * read when the certificate row of the price list is built.
     */
    var certificate_price = 0
    /**
     * Set from the loyalty response. The points observer refuses any non-zero amount while it is
     * false.
     */
    var isActiveBalance = false
    var orderPrice = 0
    var otherAddress = ""
    var firstDiscount = 0.0


    /**
     * Both tokens are filled by the coroutine in initView. Every request that initView starts runs
     * after they are read, and each request passes hawkToken.
     */
    var fcmToken : String = ""
    var hawkToken : String = ""

    @SuppressLint("SetTextI18n")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_third_step_make_order_final, container,false)
    }

    /**
     * isFirst is reset on every resume, so a new save reply can navigate again after the user
     * comes back to this screen.
     */
    override fun onResume() {
        super.onResume()
        showProgress(true)
        isFirst = true
        // A non-empty order id from the payment screen means an order already exists, so it is
        // fetched instead of rebuilding the form.
        if (PaymentFragment.orderId.isNotEmpty()){
            presenter.getOrderById(PaymentFragment.orderId)
        }else{
            // initView adds new observers each time it runs. Removing the old ones first stops a
            // repeated resume from stacking observers that would each send their own pricing
            // request for a single post.
            certificateLiveData.removeObservers(viewLifecycleOwner)
            promocodeLiveData.removeObservers(viewLifecycleOwner)
            loyltyPounts.removeObservers(viewLifecycleOwner)
            initView()
        }

    }

    /**
     * Going to the background sets the activity's step indicator back to step 2, and initView sets
     * it to 3 again on the next resume.
     */
    override fun onStop() {
        super.onStop()
        (activity as MakeOrderActivity).setStep(2, "Доставка")
    }

    private fun initOrderId(order_id:String){
        orderId = order_id
    }



    @SuppressLint("SetTextI18n")
    fun initView(){

        // Everything below runs inside this coroutine, after both first() calls have returned, so
        // no request is sent before the tokens are known.
        viewLifecycleOwner.lifecycleScope.launch {
            fcmToken = UserPreferencesRepository(requireContext().dataStore).firebaseToken.first()
            hawkToken = UserPreferencesRepository(requireContext().dataStore).token.first()

        // LiveData hands its current value to a newly active observer. The value posted in init
        // therefore usually fires this observer once with an empty string, which triggers a plain
        // pricing request.
        promocodeLiveData.observe(viewLifecycleOwner) {
            // An empty code clears the applied flag before re-pricing. A non-empty code re-prices
            // as well, and onLoadPriceList later decides from the returned discount whether the
            // code took effect.
            if (it.isNullOrEmpty()) {
                promocode = ""
                isApplyPromocode.postValue(false)
                getOrderInfo(false)
            } else {
                promocode = it
                getOrderInfo(false)
                hideKeyboard(requireActivity())
            }
        }

        certificateLiveData.observe(viewLifecycleOwner) {

            // Three cases: both parts filled sends them to the presenter for validation; both
            // empty removes the certificate and re-prices; one filled and one empty shows an input
            // error and sends nothing.
            if (it.first.isNotEmpty() && it.second.isNotEmpty() ){
                presenter.certificateValidation(it.first, it.second, hawkToken)
            }else if (it.first.isEmpty() && it.second.isEmpty()){
                certificate = ""
                certificate_pin = ""
                certificate_price = 0
                getOrderInfo(false)
            }else{
                showCustomDialogNotice(
                    "",
                    "Проверьте корректность введенных данных",
                    requireActivity().supportFragmentManager
                )
            }

        }

        // Zero removes the points. An amount up to maxLoylityPoints is applied only while the
        // balance is active. Anything else shows a notice and keeps the previous loyality value.
        loyltyPounts.observe(viewLifecycleOwner) {points ->
            if (points == 0){
                loyality = points
                val preferences = Preferences(requireContext())
                presenter.getInfoOnOrder(
                    "PHPSESSID=${preferences.getShopSessionId()}", hawkToken, MakeOrderRequest(
                        certificate, certificate_pin, promocode, getDeliveryId(),
                        loyality, getProperties(), false, ""
                    )
                )
                isApplyAvanCard.postValue(false)
            }else{
                // Because points equal to maxLoylityPoints are accepted here, the dialog below is
                // reached only when the amount is above the maximum.
                if (isActiveBalance && points <= maxLoylityPoints){
                    loyality = points
                    val preferences = Preferences(requireContext())
                    presenter.getInfoOnOrder(
                        "PHPSESSID=${preferences.getShopSessionId()}", hawkToken, MakeOrderRequest(
                            certificate, certificate_pin, promocode, getDeliveryId(),
                            loyality, getProperties(), false, ""
                        )
                    )
                    isApplyAvanCard.postValue(true)
                    hideKeyboard(requireActivity())
                }else{

                    if (isActiveBalance) {
                        if (points >= maxLoylityPoints) {

                            // Picks the plural form of the noun from maxLoylityPoints. A number
                            // whose last two digits are 11 to 14 takes the many form, so 112 gives
                            // "баллов". Otherwise a last digit of 1 gives "балл" (21) and a last
                            // digit of 2 to 4 gives "балла" (23). Every other case, such as 25,
                            // gives "баллов".
                            val ball = when {
                                (maxLoylityPoints % 100 in 11..14) -> "баллов"
                                (maxLoylityPoints % 10 == 1) -> "балл"
                                (maxLoylityPoints % 10 in 2..4) -> "балла"
                                else -> "баллов"
                            }

                            showCustomDialogNotice(
                                "",
                                "Вам доступно ${maxLoylityPoints} $ball AvanCard",
                                requireActivity().supportFragmentManager
                            )
                        }
                    }else{
                        showCustomDialogNotice(
                            "",
                            "У вас нет баллов доступных для списания",
                            requireActivity().supportFragmentManager
                        )
                    }

                }
            }
        }


        // The span offsets are tied to this exact text. 0 to 20 covers "Согласен с правилами" in
        // grey, index 20 is the space that gets no colour, and 21 to the end turns "договора
        // оферты" red. Any change to the wording means counting the offsets again.
        val spanText = SpannableString("Согласен с правилами договора оферты")
        spanText.setSpan(ForegroundColorSpan(Color.GRAY), 0, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spanText.setSpan(
            ForegroundColorSpan(Color.RED),
            21,
            spanText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        requireView().findViewById<TextView>(R.id.offer_textView).text = spanText

        val personalDataSpanText = SpannableString("Нажимая кнопку \"Сформировать и оплатить\" вы даете согласие на обработку персональных данных")
        // Offset 61 falls just after "на", so the grey part ends there and the red part begins
        // with the space before "обработку". Changing the sentence moves this boundary.
        personalDataSpanText.setSpan(ForegroundColorSpan(Color.GRAY), 0, 61, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        personalDataSpanText.setSpan(
            ForegroundColorSpan(Color.RED),
            61,
            personalDataSpanText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        requireView().findViewById<TextView>(R.id.personal_data_textView).text = personalDataSpanText
        requireView().findViewById<TextView>(R.id.personal_data_textView).setOnClickListener {
            PrivacyPolicyDialog.newInstance().show(requireActivity().supportFragmentManager, "TAG")
        }

        (activity as MakeOrderActivity).setStep(3, "Оплата")

        shopPreferences = ShopPreferences(requireContext())


        // The basket result arrives in onLoadBasket, which requests pricing and loyalty info
        // again.
        presenter.getBasket("PHPSESSID=${Preferences(requireContext()).getShopSessionId()}",
            hawkToken
        )


        // A pricing request is also sent here, so a price list can arrive before the basket has
        // loaded.
        getOrderInfo(false)

        fillInfo()
        fillViewPager()
        }

    }

    override fun onLoadBasket(items: List<BasketItem>) {
        // An empty basket closes the whole activity, because there is nothing to order.
        if (items.isNotEmpty()){
            basket = items

            var res = false

            // The warning panel is shown when at least one item has cart_properties or custom set.
            // The loop stops at the first match.
            for (basketItem in items){
                if (basketItem.cart_properties !=null || basketItem.custom !=null){
                    res = true
                    break
                }
            }

            requireView().findViewById<ConstraintLayout>(R.id.container_warning_custom_jersey_make_order).run {
                visible(res)
            }

            // The adapter gets callbacks that do nothing, so the list on this step does not react
            // to item actions.
            adapter = ShopBasketAdapter({ _, _, _, _ -> }, { _ -> })
            requireView().findViewById<RecyclerView>(R.id.final_info_basket_recyclerView).layoutManager =
                LinearLayoutManager(context)
            requireView().findViewById<RecyclerView>(R.id.final_info_basket_recyclerView).adapter =
                adapter
        }else{
            requireActivity().finish()
        }


        getOrderInfo(false)

        // The loyalty request uses a HAWKSESSID cookie, not the PHPSESSID that the shop requests
        // use, and the value is read from the data store inside its own coroutine.
        viewLifecycleOwner.lifecycleScope.launch {
            presenter.getLoyaltyInfo("HAWKSESSID=${UserPreferencesRepository(
                requireContext().dataStore).appSessionId.first()}", hawkToken)
        }
    }

    /**
     * Both branches send the same certificate, PIN, promo code, delivery id, points and customer
     * properties. Only a save (isSave true) adds the stored comment and the push token, and only a
     * save asks the presenter for a saveInfoOnOrder reply instead of a pricing reply.
     */
    fun getOrderInfo(isSave:Boolean){
        if (isSave){

            // Huawei builds send the push token in the second token field
            val isHuawei = BuildConfig.FLAVOR.contains("huaweiVersion")

            // The push token goes into exactly one of the last two arguments, chosen by the build
            // flavor, and the other argument is null.
            presenter.saveInfoOnOrder(
                "PHPSESSID=${Preferences(requireContext()).getShopSessionId()}", hawkToken, MakeOrderRequest(
                    certificate, certificate_pin, promocode, getDeliveryId(),
                    loyality, getProperties(), true, shopPreferences.getComment().toString(),
                    if (!isHuawei)fcmToken else null,
                    if (isHuawei)fcmToken else null
                )
            )
        }else{
            presenter.getInfoOnOrder(
                "PHPSESSID=${Preferences(requireContext()).getShopSessionId()}", hawkToken, MakeOrderRequest(
                    certificate, certificate_pin, promocode, getDeliveryId(),
                    loyality, getProperties(),
                    false, ""
                )
            )
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onLoadDeliveryInfo(orderResponse: OrderResponse) {
        // Every pricing reply ends the loading state, whichever request caused it.
        showProgress(false)

        onLoadPriceList(orderResponse.price)

        showField(orderResponse.properties)

        // The listener is rebound on every pricing response. A tap unbinds it, so one save is
        // sent per pricing response, and onSaveDelivery acts only on the first reply.
        requireView().findViewById<TextView>(R.id.make_order_final_btn_textView).setOnClickListener {
            it.setOnClickListener(null)
            getOrderInfo(true)
        }
    }

    override fun onOrderLoaded(orderWrapper: OrderWrapper) {

    }

    override fun onErrorOrderLoaded() {

    }

    override fun onErrorLoadLoyality() {

    }

    @SuppressLint("SetTextI18n")
    fun onLoadPriceList(item:Price){

        // The first discount is captured only while firstDiscount truncates to 0 and no promo code
        // is entered. It then becomes the baseline for telling a promo discount apart from the
        // standing discount.
        val defaultDiscount = firstDiscount.toInt() == 0 && promocode.isEmpty()

        if (defaultDiscount ){
            firstDiscount =  item.discount
        }


        // Example: a baseline of 150 and a new discount of 350 give a difference of 200, so the
        // promo flag is set. A discount of 150.7 gives a difference of 0.7, which truncates to 0
        // and changes nothing.
        if (
            (item.discount - firstDiscount).toInt() > 0 &&
            item.discount.toInt() != 0
        ){

            if (item.discount > 0.0){
                // The flag is posted only when it changes, so a repeated price reply does not
                // re-notify observers or hide the keyboard again.
                if (isApplyPromocode.value!! == false) {
                    isApplyPromocode.postValue(true)
                    hideKeyboard(requireActivity())
                }
            }else{
                if (isApplyPromocode.value!! == true)
                isApplyPromocode.postValue(false)
            }
        }


        orderPrice = item.sum.toInt()
        // roundToInt rounds halves up, so a max_bonuses of 249.5 allows 250 points.
        maxLoylityPoints = item.max_bonuses.roundToInt()
        requireView().findViewById<RecyclerView>(R.id.final_step_price_recyclerView).layoutManager =
            LinearLayoutManager(context)

        val priceList = arrayListOf<Pair<SpannableString,SpannableString>>()

        // The order-cost row adds discount_base back to cart and truncates. For example, cart
        // 2700.9 and discount_base 300 show "3000 ₽".
        priceList.add(
            Pair(
                SpannableString("Стоимость заказа"),
                SpannableString("${(item.cart+item.discount_base).toInt()} ₽")
            )
        )

        priceList.add(
            Pair(
                SpannableString("Стоимость доставки"),
                SpannableString("${item.delivery.toInt()} ₽")
            )
        )


        // Rows are added in a fixed order: cost, delivery, points, certificate, promo code,
        // discount, total. PriceAdapter shows them in that order.
        if (loyality !=0){
            val worldString = SpannableString("Баллы AvanCard")
            worldString.setSpan(ForegroundColorSpan(Color.RED), 0, worldString.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            val price = SpannableString("${-(loyality)} ₽")
            price.setSpan(ForegroundColorSpan(Color.RED), 0, price.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            priceList.add(Pair(worldString,price))
        }
        // The certificate row is capped by what is left after the points. Example: certificate
        // 5000, sum 3000, points 500 gives 3000 - 500 and shows "-2500.0 ₽", because item.sum is
        // a Double. A certificate of 2000 shows "-2000 ₽".
        if (certificate_price != 0){
            val worldString = SpannableString("Подарочный сертификат")
            worldString.setSpan(ForegroundColorSpan(Color.RED), 0, worldString.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            if (certificate_price > (item.sum - loyality )) {
                val price = SpannableString("${-(item.sum - loyality)} ₽")
                price.setSpan(ForegroundColorSpan(Color.RED),0,price.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                priceList.add(
                    Pair(worldString,price)
                )
            }else{
                val price = SpannableString("${-(certificate_price)} ₽")
                price.setSpan(ForegroundColorSpan(Color.RED),0,price.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                priceList.add(
                    Pair(worldString,price)
                )
            }
        }

        if (item.discount_coupon.toInt() != 0){
            val discountString = SpannableString("Промокод")
            discountString.setSpan(ForegroundColorSpan(Color.RED), 0, discountString.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            val priceSpan = SpannableString("${-(item.discount_coupon.toInt())} ₽")
            priceSpan.setSpan(ForegroundColorSpan(Color.RED),0,priceSpan.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            priceList.add(
                Pair(
                    discountString,
                    priceSpan
                )
            )
        }


        if (
            item.discount.toInt() != 0){
            val discountString = SpannableString("Скидка")
            discountString.setSpan(ForegroundColorSpan(Color.RED), 0, discountString.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            // This row uses "- " with a space before the number, while the points, certificate and
            // promo rows put the minus sign directly on the number.
            val priceSpan = SpannableString("- ${item.discount.toInt()} ₽")
            priceSpan.setSpan(ForegroundColorSpan(Color.RED),0,priceSpan.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            priceList.add(
                Pair(
                    discountString,
                    priceSpan
                )
            )
        }

        // Decides whether the cashback line is shown. Example: sum 3000, points 500, certificate
        // 2000 and delivery 300 give 200, so the line is shown. A certificate of 2700 gives -500,
        // so the line is hidden.
        val loylizForAvancard = item.sum - (loyality + certificate_price + item.delivery)
        val isVisibleLoyalityPointsTextView = loylizForAvancard > 0

        val totalPrice = item.sum.toInt()
        val totalPriceString = SpannableString("ИТОГО")
        totalPriceString.run {
            setSpan(StyleSpan(Typeface.BOLD), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            setSpan(ForegroundColorSpan(Color.BLACK), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            setSpan(RelativeSizeSpan(1.3f), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The total subtracts only the points from the truncated sum, never the certificate. For
        // example, a sum of 3000.9 with 500 points shows "2500₽".
        val totalPriceValue = if (loyality!=0 )totalPrice - loyality else totalPrice
        val totalPriceValueString = SpannableString("${totalPriceValue}₽").apply {
            setSpan(RelativeSizeSpan(1.0f), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        };

        priceList.add(
            Pair(totalPriceString, totalPriceValueString)
        )

        requireView().findViewById<RecyclerView>(R.id.final_step_price_recyclerView).adapter =
            PriceAdapter(priceList)

        // The cashback text needs both a positive remainder and a non-null cashback_bonus.
        // Otherwise the view is set to GONE, so a hidden line from an earlier response does not
        // stay visible.
        if (isVisibleLoyalityPointsTextView && item.cashback_bonus != null){
            requireView().findViewById<TextView>(R.id.new_points_avancard_textView).run {
                visibility = View.VISIBLE
                text = "+ ${item.cashback_bonus!!.toInt()} AvanCard за покупку"
            }
        }else{
            requireView().findViewById<TextView>(R.id.new_points_avancard_textView).run {
                visibility = View.GONE
            }
        }
    }

    override fun onError() {
        showError(true)
    }

    /**
     * Switches to the error view: the progress bar and the content are hidden and the error view
     * is shown. showProgress does the same for the loading state and always hides the error view.
     */
    private fun showError(isShow: Boolean) {
        requireView().findViewById<ProgressBar>(R.id.make_order_final_step_progressBar).run {
            visible(!isShow)
        }
        requireView().findViewById<NestedScrollView>(R.id.make_order_final_step_scrollView).run {
            visible(!isShow)
        }
        requireView().findViewById<View>(R.id.make_order_final_step_error).run {
            visible(isShow)
        }
    }

    /**
     * Lets the user swipe basket rows to the left to delete them through adapter.removeItem.
     * Dragging is disabled because onMove returns false.
     */
    fun setBasketAdapterTouchHelper() {
        val colorDrawableBackground = ColorDrawable(Color.parseColor("#1Aff0000"))
        val deleteIcon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_delete)!!

        ItemTouchHelper(
            object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
                override fun onMove(
                    recyclerView: RecyclerView,
                    viewHolder: RecyclerView.ViewHolder,
                    target: RecyclerView.ViewHolder
                ) = false

                override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                    adapter.removeItem(viewHolder.adapterPosition)
                }

                override fun onChildDraw(
                    c: Canvas,
                    recyclerView: RecyclerView,
                    viewHolder: RecyclerView.ViewHolder,
                    dX: Float, dY: Float,
                    actionState: Int,
                    isCurrentlyActive: Boolean
                ) {
                    val itemView = viewHolder.itemView
                    // Centres the icon vertically. For example, a row 120 px high and an icon 48
                    // px high give a margin of 36 on the top and the bottom.
                    val iconMargin: Int = (viewHolder.itemView.height - deleteIcon.intrinsicHeight) / 2
                    if (dX > 0) {
                        colorDrawableBackground.setBounds(
                            itemView.left, itemView.top, dX.toInt(), itemView.bottom
                        )
                        deleteIcon.setBounds(
                            itemView.left + iconMargin,
                            itemView.top + iconMargin,
                            itemView.left + iconMargin + deleteIcon.intrinsicWidth,
                            itemView.bottom - iconMargin
                        )
                    } else {
                        // For a left swipe dX is negative, so right + dX is where the tinted strip
                        // starts, and the strip grows as the row moves further.
                        colorDrawableBackground.setBounds(
                            itemView.right + dX.toInt(),
                            itemView.top, itemView.right, itemView.bottom
                        )
                        deleteIcon.setBounds(
                            itemView.right - iconMargin - deleteIcon.intrinsicWidth,
                            itemView.top + iconMargin,
                            itemView.right - iconMargin,
                            itemView.bottom - iconMargin
                        )
                        deleteIcon.level = 10
                    }
                    colorDrawableBackground.draw(c)
                    // The clip limits the icon to the part of the row already swiped, so it
                    // appears gradually. save and restore keep the clip off the drawing done by
                    // super.
                    c.save()
                    if (dX > 0) c.clipRect(
                        itemView.left,
                        itemView.top,
                        dX.toInt(),
                        itemView.bottom
                    ) else c.clipRect(
                        itemView.right + dX.toInt(),
                        itemView.top, itemView.right, itemView.bottom
                    )
                    deleteIcon.draw(c)
                    c.restore()
                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
                }
            }
        ).attachToRecyclerView(
            requireView().findViewById<RecyclerView>(R.id.final_info_basket_recyclerView)
        )
    }

    fun fillInfo(){
        requireView().findViewById<TextView>(R.id.final_info_phone_textView).text = shopPreferences.getPhone()
        // The full name is built in the order last name, first name, second name, separated by
        // single spaces.
        requireView().findViewById<TextView>(R.id.final_info_fio_textView).text =
            shopPreferences.getLastName().toString() + " " + shopPreferences.getFirstName().toString() + " " + shopPreferences.getSecondName().toString()
        // A few fixed delivery-method ids get a preset address line. Every other method shows the
        // stored country and city.
        if (
            SecondStepMakePartTwoOrderFragment.selectedMethod
            == 54){
            requireView().findViewById<TextView>(R.id.final_info_address_country_city_textView).text =
                "Россия, Москва,  Арена Балашиха, магазин \"Fan-Store\""
        }else if (SecondStepMakePartTwoOrderFragment.selectedMethod == 103){
            requireView().findViewById<TextView>(R.id.final_info_address_country_city_textView).text =
                "г. Энск, ул. Садовая, д. 1"
        }else{
            requireView().findViewById<TextView>(R.id.final_info_address_country_city_textView).text =
                shopPreferences.getCountry().toString() + ", " + shopPreferences.getCity().toString()
        }
    }

    override fun onErrorCertificateInfo() {
        showCustomDialogNotice("Ошибка", "Ошибка при применении сертификата", requireActivity().supportFragmentManager)
    }

    fun fillViewPager(){
        requireView().findViewById<ViewPager>(R.id.final_info_viewPager).run {
            // An inner adapter is created on the child fragment manager each time initView runs,
            // so the tab fragments are created again with it.
            adapter = TabPagerAdapter(childFragmentManager)
        }
        requireView().findViewById<TabLayout>(R.id.final_info_tab_layout).run {
            setupWithViewPager(requireView().findViewById(R.id.final_info_viewPager))
        }
        requireView().findViewById<TabLayout>(R.id.final_info_tab_layout).addOnTabSelectedListener(
            object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {}

                override fun onTabUnselected(tab: TabLayout.Tab?) {}

                override fun onTabReselected(tab: TabLayout.Tab?) {}
            }
        )
    }

    @SuppressLint("SetTextI18n")
    fun showField(properties: List<MakeOrderProperties>){
        // Reset on every pricing reply so parts from an earlier response are not added twice.
        // Parts are added in the order the properties list gives them. ZIP adds nothing, and the
        // pickup-point street is added only when it is non-empty.
        otherAddress = ""
        for (f in properties){
            when(f.code){
                "LOCATION_SEP_HOME" -> {
                    otherAddress += ", ${shopPreferences.getHome()}"
                }
                "LOCATION_SEP_ROOM" -> {
                    otherAddress += ", ${shopPreferences.getRoom()}"
                }
                "ZIP" -> {}
                "LOCATION_SEP_STREET" -> {
                    otherAddress += " ${shopPreferences.getStreet()}"
                }
                "SDEK_PVZ" ->{
                    if (shopPreferences.getStreetPVZ() != ""){
                        otherAddress+= " ${shopPreferences.getStreetPVZ()}"
                    }
                }
            }
        }
        if (otherAddress.isNotEmpty() &&
            SecondStepMakePartTwoOrderFragment.selectedMethod != 54 &&
            SecondStepMakePartTwoOrderFragment.selectedMethod != 104
        ){
            // Only one leading space is removed. Example: STREET "Lenina", then HOME "5", then
            // ROOM "12" builds " Lenina, 5, 12" and shows "Lenina, 5, 12". If HOME comes first,
            // the text still starts with ", ".
            if (otherAddress[0].toString() == " "){
                otherAddress = otherAddress.substring(1,otherAddress.length)
            }
            requireView().findViewById<TextView>(R.id.final_info_address_other_textView).run {
                visibility = View.VISIBLE
            }
            requireView().findViewById<TextView>(R.id.final_info_address_other_textView).text = otherAddress
        }else{
            requireView().findViewById<TextView>(R.id.final_info_address_other_textView).run {
                visibility = View.GONE
            }
        }
    }

    override fun onLoadCertificateInfo(response: CertificateResponse, certificate:String, pincode:String) {
        // The certificate and PIN are stored only when the response is valid. The balance is
        // truncated to whole units, and the following re-price sends the stored pair in the
        // request.
        if (response.valid){
            this.certificate = certificate
            this.certificate_pin = pincode
            certificate_price = response.balance.toInt()
            showCustomDialogNotice("", "Сертификат применен", requireActivity().supportFragmentManager)
            isApplyCertificate.postValue(true)
            getOrderInfo(false)
        }else{
            onErrorCertificateInfo()
        }
    }

    override fun onLoadLoyality(response: LoyalityResponse) {
        // This card carries whatever maxLoylityPoints holds right now. If the loyalty reply
        // arrives before any price list, the card carries 0.
        loylityLiveData.postValue(LoyalityLiveDataCard(response.active, maxLoylityPoints))
        isActiveBalance = response.active
    }

    /**
     * An inner class, so getString reads the fragment's resources. The list order sets the tab
     * positions: 0 is the promo code, 1 is the points and 2 is the certificate. Each adapter
     * instance creates its tab fragments once and reuses them for getItem.
     */
    private inner class TabPagerAdapter(fm : FragmentManager) : FragmentPagerAdapter(fm){

        val tabs = listOf(
            getString(R.string.text_promocode) to PromocodeFragment(),
            getString(R.string.text_AvanCard) to AvanCardFragment(),
            getString(R.string.text_certificate) to CertificateFragment()
        )

        override fun getItem(position: Int): Fragment {
            return tabs[position].second
        }

        override fun getCount(): Int {
            return tabs.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
          return tabs[position].first
        }
    }

    /**
     * Read fresh from ShopPreferences on every call, so edits made on earlier steps show up in the
     * next request. The arguments are positional, so their order must match the Properties
     * constructor.
     */
    fun getProperties(): Properties {
        val sh = ShopPreferences(requireContext())
        return Properties(
            sh.getEmail().toString(),
            sh.getFirstName().toString(),
            sh.getLastName().toString(),
            sh.getLocation().toString(),
            sh.getCity().toString(),
            sh.getHome().toString(),
            sh.getRoom().toString(),
            sh.getStreet().toString(),
            sh.getSecondName().toString(),
            sh.getPhone().toString(),
            sh.getZip().toString(),
            sh.getSDEK_ID().toString()
        )
    }

    fun getDeliveryId(): Int {
        // toInt throws NumberFormatException when the stored id is not a whole number.
        return ShopPreferences(requireContext()).getDeliveryId().toString().toInt()
    }

    /**
     * Several save replies can arrive, one for each tap made after a pricing reply rebinds the
     * button. Only the first one opens the end screen, with the order id, the sum, the payment
     * link and the payment time limit.
     */
    override fun onSaveDelivery(orderResponse: OrderResponse) {
        if (isFirst){
            isFirst = false
            (activity as MakeOrderActivity).replaceFragment(
                EndOrderFragment.newInstance(orderResponse.orderId,
                    orderResponse.result!!.price.sum, orderResponse.paymentLink, orderResponse.hours_to_pay)
            )
        }
    }

    override fun onSaveDeliveryGooglePay(orderResponse: OrderResponse) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Resets the applied flags that the three tab fragments keep, since the tabs are created
        // again for this view.
        PromocodeFragment.isApply = false
        AvanCardFragment.isApply = false
        CertificateFragment.isApply = false
        showProgress(true)
    }


    @SuppressLint("SetTextI18n")
    fun showProgress(isShow: Boolean) {
        requireView().findViewById<ProgressBar>(R.id.make_order_final_step_progressBar).run {
            visible(isShow)
        }
        requireView().findViewById<NestedScrollView>(R.id.make_order_final_step_scrollView).run {
            visible(!isShow)
        }
        requireView().findViewById<View>(R.id.make_order_final_step_error).run {
            visible(false)
        }
    }

    fun hideKeyboard(activity: Activity) {
        val imm: InputMethodManager =
            activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        //Find the currently focused view, so we can grab the correct window token from it.
        var view = activity.currentFocus
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = View(activity)
        }
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Sets total, which is not otherwise changed in this class.
     */
    fun initTotal(value:Double){
        this.total = value
    }
}
