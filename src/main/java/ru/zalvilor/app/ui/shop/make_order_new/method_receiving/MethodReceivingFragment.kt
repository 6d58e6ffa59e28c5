/*
 * Runs the first checkout step. The user picks a city, either by typing with location suggestions
 * or from the list of cities. That city's location code then loads the ways of receiving, and the
 * user picks one. confirm writes the result into the activity-wide order view model and opens the
 * next step. Selection state is split between this fragment (suggestions, cities,
 * selectedDelivery) and MethodReceivingViewModel (cityIsSelected, saveCity, saveLocation,
 * isProgrammaticChange). Two collectors feed the screen: one for the city list and suggestions,
 * one for the ways of receiving. selectCity must set cityIsSelected before suggestions arrive, so
 * that onLoadSuggestion loads the ways instead of reopening the list.
 */
package ru.zalvilor.app.ui.shop.make_order_new.method_receiving

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.launch
import ru.zalvilor.app.R
import ru.zalvilor.app.common.showCustomDialogNotice
import ru.zalvilor.app.domain.shop.DeliveryResponse
import ru.zalvilor.app.domain.shop.make_order.ITEMS
import ru.zalvilor.app.extensions.addFragmentWithBackStack
import ru.zalvilor.app.extensions.hideKeyboard
import ru.zalvilor.app.extensions.visible
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.main_page.mvp.DataState
import ru.zalvilor.app.ui.profile.authorization.getDataStore
import ru.zalvilor.app.ui.shop.make_order_new.contact_information.ContactInformationFragment
import ru.zalvilor.app.ui.shop.make_order_new.delivery_address.DeliveryAddressFragment
import ru.zalvilor.app.ui.shop.make_order_new.method_receiving.adapters.CityListMethodReceivingAdapter
import ru.zalvilor.app.ui.shop.make_order_new.method_receiving.adapters.PointOfExportAndDeliveryMethodAdapter
import ru.zalvilor.app.ui.shop.make_order_new.method_receiving.mvvm.MethodReceivingViewModel
import ru.zalvilor.app.ui.shop.make_order_new.method_receiving.mvvm.MethodReceivingViewModelFactory
import ru.zalvilor.app.ui.shop.make_order_new.mvvm.CommonShopMakingOrderViewModel
import ru.zalvilor.app.ui.shop.make_order_new.mvvm.MethodReceivingData
import ru.zalvilor.app.ui.shop.make_order_new.mvvm.PointOfExportData
import ru.zalvilor.app.ui.shop.make_order_new.point_of_export.PointOfExportFragment

/**
 * Argument key. A non-empty value preselects that city in onViewCreated and makes confirm pop back
 * to the order instead of moving forward.
 */
private const val SELECTED_CITY = "selectedCity"

/**
 * First step of the checkout: the city (typed with the shop's location suggestions, or picked from
 * the list of cities) and then one of the ways of receiving offered there (delivery methods, and
 * the CDEK pickup points and parcel lockers when the app enables them).
 */
class MethodReceivingFragment : Fragment() {

    /**
     * Scoped to the activity, so the other checkout screens read what confirm stores here.
     */
    private val commonMakingOrderViewModel: CommonShopMakingOrderViewModel by activityViewModels()

    /**
     * The factory lambda runs on first access, which calls requireContext, so the view model must
     * not be touched before the fragment is attached.
     */
    private val viewModel: MethodReceivingViewModel by viewModels {
        MethodReceivingViewModelFactory(UserPreferencesRepository(requireContext().getDataStore()))
    }

    /**
     * Both adapters are created in initView. The delivery collector uses adapterDelivery, so
     * initView has to run before the collectors start.
     */
    private lateinit var adapterCityList: CityListMethodReceivingAdapter
    private lateinit var adapterDelivery: PointOfExportAndDeliveryMethodAdapter

    /**
     * The last location suggestions: a picked name is looked up here for its location code.
     */
    private var suggestions: List<ITEMS> = emptyList()
    /**
     * Titles from the loaded cities. They are shown only when the arrow is tapped, and the list is
     * empty until getCities succeeds.
     */
    private var cities: List<String> = emptyList()
    /**
     * Cleared whenever the city text or location changes. confirm refuses to go on while it is
     * null.
     */
    private var selectedDelivery: DeliveryResponse? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_method_receiving, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initToolbar()
        initView()
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Both Success states are reapplied on every emission, so a stored suggestion
                // result reaches onLoadSuggestion again each time uiState emits. The first item of
                // that pair is the query and the second holds the items.
                viewModel.uiState.collect { state ->
                    (state.citiesState as? DataState.Success)?.let { success ->
                        cities = success.data.response?.items.orEmpty().mapNotNull { it.title }
                    }
                    (state.regionSuggestionState as? DataState.Success)?.let { onLoadSuggestion(it.data.first, it.data.second.ITEMS) }
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The progress bar is visible only while Loading. A Success replaces the adapter's
                // list, which also drops the highlighted row. An Error shows a notice with an
                // empty title.
                viewModel.delivery.collect { state ->
                    requireView().findViewById<ProgressBar>(R.id.progress_method_receiving).visible(state is DataState.Loading)
                    when (state) {
                        is DataState.Success -> adapterDelivery.setItemPointOfExportAndDeliveryMethodInfo(state.data)
                        is DataState.Error -> showCustomDialogNotice("", state.error, requireActivity().supportFragmentManager)
                        else -> {}
                    }
                }
            }
        }
        // Cities are requested again on every view creation.
        viewModel.getCities()
        // Runs after initView, so the guarded text listener already exists. suggestions is still
        // empty here, so selectCity asks for suggestions on the city name, and the first result
        // supplies the location.
        requireArguments().getString(SELECTED_CITY)?.takeIf { it.isNotEmpty() }?.let { selectCity(it) }
    }

    private fun initView() {
        val include = requireView().findViewById<View>(R.id.include_common_select_city_and_address_shop_method_receiving)
        val cityEdit = include.findViewById<EditText>(R.id.textView_select_city_and_address_shop)
        val cityList = include.findViewById<RecyclerView>(R.id.recycler_city_list_select_city_and_address_shop)
        include.findViewById<TextView>(R.id.text_select_city_and_address_shop).text = "Выберите город"
        cityEdit.hint = "Введите город"
        // Tapping a name selects it as a chosen city and closes the keyboard.
        adapterCityList = CityListMethodReceivingAdapter { city ->
            selectCity(city)
            hideKeyboard()
        }
        cityList.layoutManager = LinearLayoutManager(requireContext())
        cityList.adapter = adapterCityList
        // Suggestions are asked from the second character on; text set by a selection asks none.
        cityEdit.addTextChangedListener { text ->
            if (viewModel.isProgrammaticChange) return@addTextChangedListener
            // Any typed change cancels the chosen city, its location and the way of receiving, so
            // confirm refuses until a city is chosen again. The ways already shown stay in the
            // list.
            viewModel.cityIsSelected = false
            viewModel.saveLocation = ""
            selectedDelivery = null
            // For example, "М" only hides the list, while "Мо" asks for suggestions. A null text
            // counts as length 0.
            if ((text?.length ?: 0) >= 2) viewModel.getRegionSuggestion(text.toString()) else cityList.visible(false)
        }
        // Each tap refills the list with the city titles, replacing any suggestions shown, and
        // toggles its visibility.
        include.findViewById<ImageView>(R.id.image_open_city_list_select_city_and_address_shop).setOnClickListener {
            adapterCityList.setItemsCityList(cities)
            cityList.visible(cityList.visibility != View.VISIBLE)
        }

        adapterDelivery = PointOfExportAndDeliveryMethodAdapter { delivery ->
            selectedDelivery = delivery
            // The way's name is stored as the receiving type, falling back to the description when
            // the name is empty.
            viewModel.typeMethodReceiving = delivery.name.ifEmpty { delivery.description }
            when {
                // The description text decides the saved flag: the first phrase saves true, the
                // second saves false, and a description with neither leaves the saved value
                // unchanged.
                delivery.description.contains("пунктов выдачи") -> viewModel.updateSavePointsOfExportShop(true)
                delivery.description.contains("постомат") -> viewModel.updateSavePointsOfExportShop(false)
            }
        }
        requireView().findViewById<RecyclerView>(R.id.recycler_delivery_method_receiving).adapter = adapterDelivery

        requireView().findViewById<View>(R.id.choice_and_further_button_shop)
            .findViewById<TextView>(R.id.text_choice_and_further_button_shop).apply {
                text = "Далее"
                setOnClickListener { confirm() }
            }
    }

    /**
     * Keeps the items so a later selectCity can match a name exactly. While a city is selected,
     * the list is not refilled or reopened.
     */
    private fun onLoadSuggestion(query: String, items: List<ITEMS>) {
        suggestions = items
        if (viewModel.cityIsSelected) {
            // A city picked from the list of cities gets its location code from the first suggestion.
            if (viewModel.saveLocation.isEmpty()) items.firstOrNull()?.let { loadDeliveryMethods(it) }
            return
        }
        val include = requireView().findViewById<View>(R.id.include_common_select_city_and_address_shop_method_receiving)
        adapterCityList.setItemsCityList(items.map { it.DISPLAY })
        // A list for an empty query stays hidden.
        include.findViewById<RecyclerView>(R.id.recycler_city_list_select_city_and_address_shop).visible(query.isNotEmpty())
    }

    private fun selectCity(city: String) {
        val include = requireView().findViewById<View>(R.id.include_common_select_city_and_address_shop_method_receiving)
        // The flag brackets setText so the text listener returns early. Without it, the listener
        // would clear cityIsSelected and saveLocation and ask for suggestions on the chosen name.
        viewModel.isProgrammaticChange = true
        include.findViewById<EditText>(R.id.textView_select_city_and_address_shop).setText(city)
        viewModel.isProgrammaticChange = false
        include.findViewById<RecyclerView>(R.id.recycler_city_list_select_city_and_address_shop).visible(false)
        // Set before any suggestion request, so the reply is taken as this city's location and not
        // shown as a list.
        viewModel.cityIsSelected = true
        viewModel.saveCity = city
        viewModel.saveLocation = ""
        val suggestion = suggestions.find { it.DISPLAY == city }
        // A name tapped from the suggestion list matches a DISPLAY and loads the ways at once. A
        // city title or argument with no exact match asks for suggestions, and onLoadSuggestion
        // uses the first one.
        if (suggestion != null) loadDeliveryMethods(suggestion) else viewModel.getRegionSuggestion(city)
    }

    private fun loadDeliveryMethods(location: ITEMS) {
        viewModel.saveLocation = location.CODE
        viewModel.saveCountry = "Россия"
        // A way picked for the previous location no longer applies, so it is cleared before the
        // new request.
        selectedDelivery = null
        viewModel.getDeliveryMethods(location.CODE)
    }

    /**
     * Hands the choice to the order screens; the pickup points open the map, pickup at the shop
     * goes straight to the contacts (the shop, the way's description, is the order's address) and
     * any delivery asks for the address first. Opened again from the order (a city already chosen),
     * it returns there.
     */
    private fun confirm() {
        val delivery = selectedDelivery
        // Both a resolved location code and a picked way are needed.
        if (viewModel.saveLocation.isEmpty() || delivery == null) {
            showCustomDialogNotice("Внимание", "Выберите город и способ получения.", requireActivity().supportFragmentManager)
            return
        }
        // The choice is stored before either way of leaving, so the order screens see it when they
        // return.
        commonMakingOrderViewModel.setMethodReceivingData(
            MethodReceivingData(viewModel.saveCity, viewModel.saveCountry, viewModel.saveLocation, delivery.id, viewModel.typeMethodReceiving)
        )
        // For pickup at the shop, the way's description is stored as the point address.
        if (delivery.id == "103") commonMakingOrderViewModel.setPointOfExportData(PointOfExportData(addressPoint = delivery.description))
        if (!requireArguments().getString(SELECTED_CITY).isNullOrEmpty()) {
            // Removes every back stack entry down to and including the one named
            // "MainMakeOrderBackStack".
            requireActivity().supportFragmentManager.popBackStack("MainMakeOrderBackStack", FragmentManager.POP_BACK_STACK_INCLUSIVE)
            return
        }
        val next = when (delivery.id) {
            "89", "90" -> PointOfExportFragment.newInstance()
            "103" -> ContactInformationFragment.newInstance()
            else -> DeliveryAddressFragment.newInstance()
        }
        // Added under the name "MethodReceivingFragment", so going back from the next step returns
        // here with the current state.
        addFragmentWithBackStack(R.id.main_container, next, FragmentTransaction.TRANSIT_FRAGMENT_FADE, "MethodReceivingFragment")
    }

    private fun initToolbar() {
        requireView().findViewById<View>(R.id.include_method_receiving_shop_toolbar)
            .findViewById<Toolbar>(R.id.common_shop_toolbar).apply {
                findViewById<TextView>(R.id.common_shop_toolbar_title).text = "Способ получения"
                setNavigationIcon(R.drawable.ic_arrow_left_black_66)
                // Back pops a single entry.
                setNavigationOnClickListener { requireActivity().supportFragmentManager.popBackStack() }
            }
    }

    companion object {
        @JvmStatic
        fun newInstance(selectedCity: String? = null) = MethodReceivingFragment().apply {
            // A null city is stored as null, which the argument checks treat the same as no city.
            arguments = Bundle().apply { putString(SELECTED_CITY, selectedCity) }
        }
    }
}
