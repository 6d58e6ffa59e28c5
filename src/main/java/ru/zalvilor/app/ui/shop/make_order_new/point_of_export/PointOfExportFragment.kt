/*
 * Shows pickup points on a map together with an address search field, and lets the user pick one
 * point for the order. In the flow, onCreateView attaches the map and its callbacks. The map-ready
 * callback asks the view model to load points, and collecting uiState then adds the markers. A
 * point can be picked from the full list, from the typed-in filter or by tapping a marker. Any of
 * these fills the info panel and shows a button. The button stores the point in the
 * activity-shared view model and then either returns to the main order back stack or opens contact
 * information.
 */
package ru.zalvilor.app.ui.shop.make_order_new.point_of_export

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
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
import ru.zalvilor.app.FocusMapFragment
import ru.zalvilor.app.MapFragment
import ru.zalvilor.app.R
import ru.zalvilor.app.domain.shop.PointOfExportInfo
import ru.zalvilor.app.extensions.addFragmentWithBackStack
import ru.zalvilor.app.extensions.hideKeyboard
import ru.zalvilor.app.extensions.slideUpAndFadeIn
import ru.zalvilor.app.extensions.visible
import ru.zalvilor.app.extensions.visibleFadeIn
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.profile.authorization.getDataStore
import ru.zalvilor.app.ui.shop.make_order_new.contact_information.ContactInformationFragment
import ru.zalvilor.app.ui.shop.make_order_new.method_receiving.adapters.CityListMethodReceivingAdapter
import ru.zalvilor.app.ui.shop.make_order_new.mvvm.CommonShopMakingOrderViewModel
import ru.zalvilor.app.ui.shop.make_order_new.mvvm.PointOfExportData
import ru.zalvilor.app.ui.shop.make_order_new.point_of_export.mvvm.PointOfExportViewModel
import ru.zalvilor.app.ui.shop.make_order_new.point_of_export.mvvm.PointOfExportViewModelFactory


private const val SELECTED_ADDRESS = "selectedAddress"

class PointOfExportFragment : Fragment() {

    /**
     * Activity-scoped, so the point stored here stays visible to the other order screens in the
     * same activity.
     */
    private val commonMakingOrderViewModel: CommonShopMakingOrderViewModel by activityViewModels()

    /**
     * Built lazily on first access, with a repository over the context's data store;
     * requireContext means it must not be touched before the fragment is attached.
     */
    internal val viewModel: PointOfExportViewModel by viewModels {
        val context = requireContext()
        PointOfExportViewModelFactory(
            UserPreferencesRepository(context.getDataStore())
        )
    }

    /**
     * Assigned in onCreateView; every map call below relies on that having happened first.
     */
    private lateinit var mapFragment: MapFragment
    private lateinit var adapterCityList: CityListMethodReceivingAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A new map child is created on every view creation and replaces any earlier one in the
        // container; the transaction runs after commit returns, once the inflated container is in
        // this fragment's view.
        mapFragment = MapFragment()
        childFragmentManager
            .beginTransaction()
            .replace(R.id.map_container_shop_point_of_export, mapFragment)
            .commit()

        // Callbacks are wired before the map can report ready, so the first point load is not
        // missed.
        setCallbackMapFragment(mapFragment)
        return inflater.inflate(R.layout.fragment_point_of_export, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // loadedPoints lives outside repeatOnLifecycle, so it survives STOPPED/STARTED cycles.
        // When collection restarts and the StateFlow replays the same list, the list compares
        // equal and markers are not added a second time.
        viewLifecycleOwner.lifecycleScope.launch {
            var loadedPoints: List<PointOfExportInfo>? = null
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collect { state ->
                    if (state.pointOfExport.isNotEmpty() && state.pointOfExport != loadedPoints) {
                        loadedPoints = state.pointOfExport
                        onLoadPvzJson(state.pointOfExport)
                    }
                }
            }
        }

        initToolbar()
        initView()
    }

    /**
     * Sets up the address list and the search field inside the shared select-city-and-address
     * include, whose labels are overridden here to read as address choice.
     */
    private fun initView() {
        // Picking a row fills the field, hides the list and opens the point info, then closes the
        // keyboard.
        adapterCityList = CityListMethodReceivingAdapter { address ->
            selectAddress(address)
            hideKeyboard()
        }

        requireView().findViewById<View>(
            R.id.include_common_select_city_and_address_shop_point_of_export
        ).findViewById<RecyclerView>(R.id.recycler_city_list_select_city_and_address_shop)
            .apply {
                layoutManager = LinearLayoutManager(requireContext())
                adapter = adapterCityList
            }

        requireView().findViewById<View>(
            R.id.include_common_select_city_and_address_shop_point_of_export
        ).apply {
            findViewById<TextView>(R.id.text_select_city_and_address_shop).text =
                "Выберите адрес"
            findViewById<EditText>(R.id.textView_select_city_and_address_shop).hint =
                "Выберите адрес"

            findViewById<EditText>(R.id.textView_select_city_and_address_shop)
                .addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                    }

                    override fun afterTextChanged(s: Editable?) {
                        // Set while the fragment itself calls setText, so filling in a picked
                        // address does not reopen the filtered list.
                        if (viewModel.isProgrammaticChange) return
                        // Filtering starts at two characters and matches case-insensitive
                        // substrings, so typing "ab" keeps "Abc street". A shorter or cleared text
                        // only hides the list and leaves the adapter items as they were.
                        if ((s?.length ?: 0) >= 2) {
                            val filteredList = viewModel.listAddress.filter {
                                it.lowercase().contains(
                                    s.toString().lowercase()
                                )
                            }

                            adapterCityList.setItemsCityList(filteredList)
                            // Height is capped from the filtered count, so a long match list
                            // scrolls inside a fixed box.
                            setHeightRecycleAddress(filteredList.size)
                            findViewById<RecyclerView>(R.id.recycler_city_list_select_city_and_address_shop)
                                .visible(true)
                        } else {
                            findViewById<RecyclerView>(R.id.recycler_city_list_select_city_and_address_shop)
                                .visible(false)
                        }
                    }
                })
        }
    }

    /**
     * The programmatic flag is raised around setText and the list hiding, so the text watcher
     * ignores this change. pressedMarker is false, so the camera is moved to the point.
     */
    private fun selectAddress(address: String) {
        val containerInclude =
            requireView().findViewById<View>(R.id.include_common_select_city_and_address_shop_point_of_export)

        viewModel.isProgrammaticChange = true
        containerInclude.findViewById<EditText>(R.id.textView_select_city_and_address_shop)
            .setText(address)

        containerInclude.findViewById<RecyclerView>(R.id.recycler_city_list_select_city_and_address_shop)
            .visible(false)
        viewModel.isProgrammaticChange = false

        showContainerAddressInfo(address, false)
    }

    /**
     * Requires a non-empty list because the camera is centred on the first point. The map is used
     * only for its side effect of adding one marker per point.
     */
    internal fun onLoadPvzJson(pvzList: List<PointOfExportInfo>) {
        pvzList.map { pvz ->
            mapFragment.addMarkerMap(pvz)
        }
        requireView().findViewById<ConstraintLayout>(
            R.id.container_map_shop_point_of_export
        ).visibleFadeIn()

        // Passes cy before cx, the argument order moveCamera takes here.
        mapFragment.moveCamera(pvzList[0].cy, pvzList[0].cx)

        // открытие списка адресов
        requireView().findViewById<View>(
            R.id.include_common_select_city_and_address_shop_point_of_export
        ).apply {
            // Each tap loads every address into the adapter and flips the list between VISIBLE and
            // GONE. That undoes any typed filter, and a second tap closes the list.
            findViewById<ImageView>(
                R.id.image_open_city_list_select_city_and_address_shop
            ).setOnClickListener {
                val addressList = pvzList.map { it.address }
                adapterCityList.setItemsCityList(
                    addressList
                )
                setHeightRecycleAddress(addressList.size)
                findViewById<RecyclerView>(R.id.recycler_city_list_select_city_and_address_shop).apply {
                    visibility = if (visibility != View.VISIBLE) View.VISIBLE else View.GONE
                }
            }
        }
    }

    /**
     * Shared by list picks and marker taps. The address is matched exactly against the view
     * model's points. With no match the texts, camera and highlight stay unchanged, yet the button
     * still appears, and pressing it stores nothing before navigating.
     */
    private fun showContainerAddressInfo(selectedAddress: String, pressedMarker: Boolean) {
        // Fades the panel in only on the first pick, so later picks update the texts without
        // replaying the animation.
        if (requireView().findViewById<ConstraintLayout>(R.id.container_address_info_point_of_export).visibility == View.GONE) {
            requireView().findViewById<ConstraintLayout>(R.id.container_address_info_point_of_export)
                .visibleFadeIn(400)
        }

        viewModel.isProgrammaticChange = true
        requireView()
            .findViewById<View>(R.id.include_common_select_city_and_address_shop_point_of_export)
            .findViewById<EditText>(R.id.textView_select_city_and_address_shop)
            .setText(selectedAddress)
        viewModel.isProgrammaticChange = false

        val selectedPoint = viewModel.listPointsOfExport.find { it.address == selectedAddress }

        selectedPoint?.let { pce ->
            requireView().findViewById<TextView>(R.id.text_address_point_of_export).text =
                pce.address
            requireView().findViewById<TextView>(R.id.text_note_point_of_export).text =
                pce.note
            requireView().findViewById<TextView>(R.id.text_opening_hours_point_of_export).text =
                pce.worktime
            requireView().findViewById<TextView>(R.id.text_phone_numbers_point_of_export).text =
                pce.phone


            // A marker tap means the point is already on screen, so the camera is animated only
            // for picks made from the list or by typing.
            if (!pressedMarker) {
                mapFragment.animateMoveCamera(pce.cy, pce.cx)
            }

            // Marks the picked address as selected in the list, so it shows as chosen when the
            // list is opened again.
            adapterCityList.selectedItem = pce.address
            adapterCityList.updateItems()
        }

        val choiceAndFurtherButton = requireView().findViewById<View>(
            R.id.choice_and_further_button_shop
        )

        // Animates the button in only while it is still INVISIBLE, so repeated picks do not replay
        // the animation.
        if (choiceAndFurtherButton.visibility == View.INVISIBLE) {
            choiceAndFurtherButton.slideUpAndFadeIn()
        }

        // The listener is replaced on every pick and captures that pick's point, so the button
        // always acts on the latest selection.
        choiceAndFurtherButton.setOnClickListener {
            selectedPoint?.let {
                commonMakingOrderViewModel.setPointOfExportData(
                    PointOfExportData(
                        sdekId = it.id,
                        addressPoint = it.address
                    )
                )
            }
            val selectedAddress = requireArguments().getString("selectedAddress")
            // A non-empty selectedAddress argument means the screen was opened to change an
            // earlier choice. It then pops back to "MainMakeOrderBackStack" inclusive instead of
            // moving forward. A null or empty argument continues to contact information.
            if (!selectedAddress.isNullOrEmpty()) {
                // Возврат к MainMakeOrderBackStack
                requireActivity().supportFragmentManager
                    .popBackStack("MainMakeOrderBackStack", FragmentManager.POP_BACK_STACK_INCLUSIVE)
            }  else {
                // Обычный переход вперед
                openFragment(ContactInformationFragment.newInstance())
            }
        }
    }

    private fun openFragment(fragment: Fragment) {
        // Adds the next step into the activity's main container under the "PointOfExportFragment"
        // back stack name, so the back action returns here.
        addFragmentWithBackStack(
            R.id.main_container,
            fragment,
            FragmentTransaction.TRANSIT_FRAGMENT_FADE,
            "PointOfExportFragment"
        )
    }

    private fun setCallbackMapFragment(mapFragment: MapFragment) {
        // With variant "googleVersion" the check below fails, so the focus-map listener branch is
        // the one that gets set.
        val variant = "googleVersion"
        if (variant.contains("huaweiVersion"))
            mapFragment.touchTrigger = {
                requireView().findViewById<NestedScrollView>(R.id.point_of_export_fragment_nestedScrollView)
                    ?.requestDisallowInterceptTouchEvent(true)
            }
        else
            mapFragment.getFocusMapFragment = { focusMapFragment ->
                focusMapFragment.listener =
                    object : FocusMapFragment.OnTouchListener {
                        override fun onTouch() {
                            // Stops the enclosing scroll view from taking over touch events, so
                            // dragging the map pans it instead of scrolling the page.
                            requireView().findViewById<NestedScrollView>(R.id.point_of_export_fragment_nestedScrollView)
                                ?.requestDisallowInterceptTouchEvent(true)
                        }
                    }
            }

        // Points are only requested once the map is ready, so markers never arrive before the map
        // can hold them. When an address was passed in, it is pre-selected right away.
        mapFragment.onMapReadyCallback = {
            viewModel.getPointOfExport()

            if (!requireArguments().getString("selectedAddress").isNullOrEmpty()) {
                selectAddress(requireArguments().getString("selectedAddress")!!)
            }
        }

        // The marker snippet is taken as the address and looked up among the loaded points; taps
        // on markers without a snippet are ignored.
        mapFragment.clickMarker = { _, snippet ->
            if (snippet != null) {
                showContainerAddressInfo(snippet, true)
            }
        }
    }

    /**
     * More than 7 rows fixes the height at 259 dp converted to pixels, for example 518 px at
     * density 2.0. Seven rows or fewer wrap their content.
     */
    private fun setHeightRecycleAddress(size: Int) {
        requireView().findViewById<View>(
            R.id.include_common_select_city_and_address_shop_point_of_export
        ).findViewById<RecyclerView>(
            R.id.recycler_city_list_select_city_and_address_shop
        ).layoutParams.height =
            if (size > 7) (259 * requireContext().resources.displayMetrics.density).toInt() else ViewGroup.LayoutParams.WRAP_CONTENT
    }

    private fun initToolbar() {
        requireView().findViewById<View>(R.id.include_point_of_export_shop_toolbar)
            .findViewById<Toolbar>(R.id.common_shop_toolbar).apply {
                findViewById<TextView>(R.id.common_shop_toolbar_title).text = "Пункт доставки"
                setNavigationIcon(R.drawable.ic_arrow_left_black_66)
                // Back pops the activity's fragment back stack by one entry.
                setNavigationOnClickListener {
                    requireActivity().supportFragmentManager.popBackStack()
                }
            }
    }

    companion object {
        @JvmStatic
        fun newInstance(selectedAddress: String? = null) = PointOfExportFragment().apply {
            arguments = Bundle().apply {
                // A null argument is stored as null and read back as null, which the isNullOrEmpty
                // checks treat as the ordinary forward flow.
                putString("selectedAddress", selectedAddress)
            }
        }
    }
}
