/*
 * Shows the details of one order and lets the user pay for it, cancel it, follow its tracking link
 * or leave feedback. newInstance stores the order id and an end-of-order flag as arguments.
 * onViewCreated builds the view model over a DataStore-backed repository, starts collecting its
 * state and effects, then initView asks it to load the order. Each Success state runs onLoadOrder,
 * which fills the header, the tracking block, the totals rows and the basket list, and attaches
 * the click handlers. showLoading swaps the progress bar against the content for Loading and Error
 * states.
 */
package ru.zalvilor.app.ui.profile_new.orders.attributes_detail

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.datastore.core.DataStore
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import kotlinx.coroutines.launch

import ru.zalvilor.app.R
import ru.zalvilor.app.common.showCustomDialogNotice
import ru.zalvilor.app.data.preferences.Preferences
import ru.zalvilor.app.domain.order.OrderDetails
import ru.zalvilor.app.domain.order.OrderDetailsBasket
import ru.zalvilor.app.extensions.visible
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.arena_video.CommonWebViewFragment
import ru.zalvilor.app.ui.custom_confirm_dialog.CustomConfirmHawkDialog
import ru.zalvilor.app.ui.main_page.mvp.DataState
import ru.zalvilor.app.ui.profile.authorization.getDataStore
import ru.zalvilor.app.ui.profile_new.orders.attributes_detail.mvp.AttributesDetailEffect
import ru.zalvilor.app.ui.profile_new.orders.attributes_detail.mvp.AttributesDetailViewModel
import ru.zalvilor.app.ui.profile_new.orders.attributes_detail.mvp.AttributesDetailViewModelModelFactory
import ru.zalvilor.app.ui.profile_new.orders.tabs.attributes.adapter.OrderBasketAdapter
import ru.zalvilor.app.ui.profile_new.orders.tabs.attributes.adapter.OrderInfoAdapter
import ru.zalvilor.app.ui.shop.payment.PaymentFragment

/**
 * Argument keys. newInstance and the argument reads below use string literals with the same text,
 * so changing only these constants does not change the keys actually stored.
 */
const val ORDER_ID = "ORDER_ID"
const val FROM_END_ORDER = "FROM_END_ORDER"

class AttributesDetailFragment : Fragment() {

	/**
	 * Assigned in onViewCreated before either collector starts and before initView runs. Any use
	 * before that throws UninitializedPropertyAccessException.
	 */
	lateinit var viewModel: AttributesDetailViewModel

	companion object {
		@JvmStatic
		fun newInstance(orderId: String, fromEndOrder: Boolean) : AttributesDetailFragment {
			val fragment = AttributesDetailFragment()
			val bundle = Bundle()
			bundle.putString("ORDER_ID", orderId)
			bundle.putBoolean("FROM_END_ORDER", fromEndOrder)
			fragment.arguments = bundle
			return fragment
		}
	}
	/**
	 * Связать макет данного фрагмента с кодом
	 * */
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		// The theme is read from Preferences each time the view is created. The layout is inflated
		// through a cloned inflater, so the chosen theme applies only to this fragment's views.
		var themeContext: ContextThemeWrapper = if (Preferences(requireContext()).isDarkTheme()) {
			ContextThemeWrapper(requireContext(), R.style.AppThemeMyDark)
		} else {
			ContextThemeWrapper(requireContext(), R.style.AppThemeMy)
		}

		// clone the inflater using the ContextThemeWrapper
		val localInflater = inflater.cloneInContext(themeContext)
		return localInflater.inflate(R.layout.fragment_attributes_detail, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		val dataStore: DataStore<androidx.datastore.preferences.core.Preferences> = requireContext().getDataStore()
		val userPreferencesRepository = UserPreferencesRepository(dataStore)

		/** Инициализируем вью модель */
		viewModel = ViewModelProvider(this, AttributesDetailViewModelModelFactory(userPreferencesRepository)).get(AttributesDetailViewModel::class.java)

		// repeatOnLifecycle(STARTED) cancels the collection when the view stops and restarts it
		// when the view starts again. The latest state is therefore rendered again on return.
		// Error also calls showLoading(true), which keeps the content hidden behind the progress
		// bar.
		viewLifecycleOwner.lifecycleScope.launch {
			viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
				viewModel.uiState.collect { state ->
					when(state.order) {
						is DataState.Loading -> {
							showLoading(true)
						}
						is DataState.Success -> {
							showLoading(false)
							onLoadOrder(state.order.data)
						}
						is DataState.Error -> {
							showLoading(true)
							onError()
						}
						is DataState.Default -> {
							// none
						}
					}
				}
			}
		}

		/**
		 * обработка уведомлений
		 * */
		viewLifecycleOwner.lifecycleScope.launch {
			viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
				// Effects are collected only while the view is RESUMED. Each Notification effect
				// opens a confirm dialog with its text.
				viewModel.effectFlow.collect { e ->
					when (e) {
						is AttributesDetailEffect.Notification -> {
							showNotificationUndoOrder(e.text)
						}
					}
				}
			}
		}

		initToolbar()
		initView()
	}

	fun showNotificationUndoOrder(text: String){
		// The dialog has an empty title, and its third setting is false. It is shown on the
		// activity's fragment manager under the tag "NotificationUndoOrder".
		val dialog = CustomConfirmHawkDialog.newSettings("", text, false)
		dialog.show(requireActivity().supportFragmentManager, "NotificationUndoOrder")
	}

	private fun initToolbar() {
		requireView().findViewById<Toolbar>(R.id.attributes_detail_toolbar).setNavigationOnClickListener {
			// The navigation icon pops the activity's back stack, which returns to the screen that
			// added this fragment.
			requireActivity().supportFragmentManager.popBackStack()
		}
	}

	fun initView(){
		// Layout managers are set here, once. The adapters are only attached later in onLoadOrder,
		// when data arrives.
		requireView().findViewById<RecyclerView>(R.id.attributes_detail_recycler_view_order_payment).layoutManager = LinearLayoutManager(requireContext())
		requireView().findViewById<RecyclerView>(R.id.attributes_detail_recyclerView_order_basket).layoutManager = LinearLayoutManager(requireContext())
		val orderId = requireArguments().getString("ORDER_ID")
		// A missing argument throws NullPointerException at the !!, and a non-numeric id throws
		// NumberFormatException.
		viewModel.getOrderById(orderId!!.toInt())
	}

	fun onLoadOrder(orderDetails: OrderDetails){
		requireView().findViewById<TextView>(R.id.attributes_detail_toolbar_title_textView).text = "Заказ №${orderDetails.order_id}"

		requireView().findViewById<TextView>(R.id.text_info_date).text = orderDetails.date_insert

		// Each null user field is shown as "_". For example, a null last name gives "Имя: Ivan _".
		requireView().findViewById<TextView>(R.id.text_info_user).text = "Имя: ${orderDetails.user.name ?: "_"} ${orderDetails.user.last_name ?: "_"}\nТелефон: ${orderDetails.user.phone ?: "_"}\nEmail: ${orderDetails.user.email ?: "_"}"

		requireView().findViewById<TextView>(R.id.text_info_status).text = orderDetails.status.name ?: ""
		// In the dark theme the status is always white. Otherwise it uses status.color, or
		// "#000000" when that is null. Color.parseColor throws IllegalArgumentException on a
		// string it cannot parse.
		requireView().findViewById<TextView>(R.id.text_info_status).setTextColor(if(Preferences(requireContext()).isDarkTheme()) ContextCompat.getColor(requireContext(),R.color.white) else Color.parseColor(orderDetails.status.color ?: "#000000"))

		requireView().findViewById<TextView>(R.id.text_info_delivery).text = "${orderDetails.delivery.name ?: ""}, ${orderDetails.delivery.address ?: "Нет информации"}"

		// A fixed delivery-time text; it is not taken from the order.
		requireView().findViewById<TextView>(R.id.text_info_delivery_time).text = "2 - 5 дней"

		val trackNumber = orderDetails.delivery.tracking_number
		// With a non-empty track number and a link, the number is blue and underlined, and tapping
		// it opens the link in a web view on the back stack. Without a link it is black and gets
		// no listener. A null or empty number hides the label, the number and the message.
		if(trackNumber != null && trackNumber.isNotEmpty()){
			val  content  = SpannableString(trackNumber)
			val trackLink = orderDetails.delivery.tracking_link
			if (!trackLink.isNullOrEmpty()) {
				content.setSpan(ForegroundColorSpan(Color.BLUE), 0, content.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
				content.setSpan(UnderlineSpan(), 0, content.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

				requireView().findViewById<TextView>(R.id.text_info_track_number).setOnClickListener {
					requireActivity().supportFragmentManager.beginTransaction()
							.replace(R.id.main_container, CommonWebViewFragment.newInstance(orderDetails.delivery.tracking_link))
							.addToBackStack(null)
							.commit()
				}
			} else {
				content.setSpan(ForegroundColorSpan(Color.BLACK), 0, content.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
			}
			requireView().findViewById<TextView>(R.id.text_info_track_number).text = content

			requireView().findViewById<TextView>(R.id.text_info_track_link).text =  orderDetails.delivery.tracking_number_message
		} else{
			requireView().findViewById<TextView>(R.id.textView281).visibility = View.GONE
			requireView().findViewById<TextView>(R.id.text_info_track_number).visibility = View.GONE
			requireView().findViewById<TextView>(R.id.text_info_track_link).visibility = View.GONE
		}

		// Opens order_feedback_link in a web view. Any exception thrown while committing the
		// transaction is discarded, so a failed tap does nothing.
		requireView().findViewById<CardView>(R.id.warning_container).setOnClickListener {
			try {
				requireActivity().supportFragmentManager.beginTransaction()
						.replace(R.id.main_container, CommonWebViewFragment.newInstance(orderDetails.order_feedback_link))
						.addToBackStack(null)
						.commit()
			} catch (e: Exception) { }
		}

		// A null or zero discount shows "0", and any other value gets a minus prefix. For example,
		// 150 gives "- 150". It is colored white in the dark theme and dark red otherwise.
		val discount = SpannableString(if((orderDetails.total.discount ?: 0) == 0) "0" else "- ${orderDetails.total.discount ?: 0}")
		discount.setSpan(ForegroundColorSpan(if(Preferences(requireContext()).isDarkTheme()) ContextCompat.getColor(requireContext(), R.color.white) else Color.parseColor("#B90D1C")), 0, discount.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)

		val totalTitle = SpannableString("Итого")
		totalTitle.setSpan(RelativeSizeSpan(1.2f), 0, totalTitle.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
		totalTitle.setSpan(StyleSpan(Typeface.BOLD), 0, totalTitle.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

		val total = SpannableString((orderDetails.total.price ?: 0).toString())
		total.setSpan(RelativeSizeSpan(1.2f), 0, total.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)

		// Label/value rows for OrderInfoAdapter, shown in this order. Each null total is shown as
		// 0. The last row enlarges both the title and the value by 1.2x and makes the title bold.
		val order = arrayListOf<Pair<CharSequence, CharSequence>>(
				run{
					Pair(SpannableString("Товаров в заказе"), SpannableString((orderDetails.total.basket_items_count ?: 0).toString()))
				},
				run{
					Pair(SpannableString("Товаров на сумму"), SpannableString((orderDetails.total.basket_base_price ?: 0).toString()))
				},
				run{
					Pair(SpannableString("Скидка"), discount)
				},
				run{
					Pair(SpannableString("Оплачено бонусами "), SpannableString((orderDetails.total.paid_with_bonuses ?: 0).toString()))
				},
				run {
					Pair(SpannableString("Доставка"), SpannableString((orderDetails.total.delivery_base_price ?: 0).toString()))
				},
				run {
					Pair(totalTitle, total)
				},
		)



		// basket
		val basketData = arrayListOf<OrderDetailsBasket>()
		// The basket arrives as a JSON object whose keys are strings. Only its values are kept, in
		// the map's iteration order. Any parse failure shows a notice and leaves basketData empty,
		// so the basket list renders with no items.
		try {
			val gson = Gson()
			val type = object : TypeToken<Map<String, OrderDetailsBasket>>() {  }.type
			val map: Map<String, OrderDetailsBasket> = gson.fromJson(orderDetails.basket, type)

			map.entries.forEach {
				basketData.add(it.value)
			}
		} catch (e: Exception){
			showCustomDialogNotice("", "Произошла ошибка при загрузке товаров", requireActivity().supportFragmentManager)
		}


		// The pay button keeps a listener only when a payment link exists; otherwise it is hidden.
		// This hide must run after showLoading(false), which makes the button visible again. The
		// payment screen replaces the end-of-order container or the main container, depending on
		// FROM_END_ORDER.
		if(!orderDetails.total.payment_link.isNullOrEmpty()){
			requireView().findViewById<TextView>(R.id.text_go_to_pay).setOnClickListener {
				requireActivity().supportFragmentManager.beginTransaction()
						.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
						.replace(
								if(requireArguments().getBoolean("FROM_END_ORDER")) R.id.make_order_fragment_container else R.id.main_container
								, PaymentFragment.newInstance(
								orderDetails.total.payment_link, orderDetails.order_id.toString()
						)
						).addToBackStack("")
						.commit()
			}
		} else {
			requireView().findViewById<TextView>(R.id.text_go_to_pay).visibility = View.GONE
		}

		// Both adapters are created again on each Success, which replaces whatever rows were shown
		// before.
		requireView().findViewById<RecyclerView>(R.id.attributes_detail_recycler_view_order_payment).adapter = OrderInfoAdapter(order)
		requireView().findViewById<RecyclerView>(R.id.attributes_detail_recyclerView_order_basket).adapter = OrderBasketAdapter(basketData)


		// This listener is set again on each load, so it always cancels the most recently rendered
		// order id through the view model.
		requireView().findViewById<TextView>(R.id.text_undo_order_attributes).setOnClickListener {
			viewModel.undoOrder(orderDetails.order_id)
		}

	}

	fun onError() {
		// Shown on the activity's fragment manager for each Error state.
		showCustomDialogNotice("Ошибка", "Произошла ошибка при загрузке данных", requireActivity().supportFragmentManager)
	}

	fun showLoading(isShow: Boolean){
		// The progress bar and the content always have opposite visibility. The pay button follows
		// the content.
		requireView().findViewById<ProgressBar>(R.id.attributes_detail_progressBar).visible(isShow)
		requireView().findViewById<NestedScrollView>(R.id.attributes_detail_scrollView).visible(!isShow)
		requireView().findViewById<TextView>(R.id.text_go_to_pay).visible(!isShow)

	}
}
