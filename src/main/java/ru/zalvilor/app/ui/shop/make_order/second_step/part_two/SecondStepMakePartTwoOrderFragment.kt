/*
 * Runs the delivery step of the order flow. The user either picks a delivery method from a list
 * and fills the address fields the server asks for, or picks a pickup point by tapping a map
 * marker. The user token is read first, and only then does initView send the requests for pickup
 * points and delivery methods. Pickup points land in arrayPostamat and become map markers. Each
 * selection, by method or by marker, calls selectDelivery, which hides the address fields and asks
 * the presenter for info on that delivery; onLoadField then reveals the fields named in a
 * response. The continue button builds a MakeOrderRequest from ShopPreferences, and a valid
 * checkOrderInfo result opens the final step. selectedPvz records which of the two paths is
 * active, and dialogs and the continue button branch on it.
 */
package ru.zalvilor.app.ui.shop.make_order.second_step.part_two

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.arellomobile.mvp.MvpAppCompatFragment
import com.arellomobile.mvp.presenter.InjectPresenter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import ru.zalvilor.app.BuildConfig
import ru.zalvilor.app.FocusMapFragment
import ru.zalvilor.app.MapFragment
import ru.zalvilor.app.R
import ru.zalvilor.app.common.showCustomDialogNotice
import ru.zalvilor.app.data.preferences.Preferences
import ru.zalvilor.app.data.preferences.ShopPreferences
import ru.zalvilor.app.domain.shop.DeliveryResponse
import ru.zalvilor.app.domain.shop.OrderResponse
import ru.zalvilor.app.domain.shop.PointOfExportBody
import ru.zalvilor.app.domain.shop.PointOfExportInfo
import ru.zalvilor.app.domain.shop.make_order.MakeOrderRequest
import ru.zalvilor.app.domain.shop.make_order.Properties
import ru.zalvilor.app.extensions.logInfo
import ru.zalvilor.app.extensions.visible
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.profile.authorization.dataStore
import ru.zalvilor.app.ui.shop.make_order.MakeOrderActivity
import ru.zalvilor.app.ui.shop.make_order.second_step.DeliveryMethodAdapter
import ru.zalvilor.app.ui.shop.make_order.second_step.part_two.mvp.SecondStepMakePartTwoOrderMvpView
import ru.zalvilor.app.ui.shop.make_order.second_step.part_two.mvp.SecondStepMakePartTwoOrderPresenter
import ru.zalvilor.app.ui.shop.make_order.third_step_v2.ThirdStepMakeOrderFinalFragment


const val LOCATION = "location"

class SecondStepMakePartTwoOrderFragment : MvpAppCompatFragment(),
    SecondStepMakePartTwoOrderMvpView {
    @InjectPresenter
    lateinit var presenter: SecondStepMakePartTwoOrderPresenter
    private lateinit var shopPreferences: ShopPreferences
    /**
     * Created only in onLoadDeliveryMethods and only for a non-empty list. Code that can run
     * earlier, such as isFillField and the pickup card click, checks isInitialized before using
     * it.
     */
    lateinit var adapter: DeliveryMethodAdapter
    var map = mapOf(
        "FIO" to "",
        "PHONE" to "",
        "EMAIL" to "",
        "LAST_NAME" to "",
        "MIDDLE_NAME" to "",
        "LOCATION_BITRIX" to "",
        "LOCATION_SEP_STREET" to "",
        "LOCATION_SEP_HOME" to "",
        "LOCATION_SEP_ROOM" to "",
        "ZIP" to "",
    )
    /**
     * Codes of the address fields the server asked for in onLoadField. isFillField checks only
     * these codes. Each onLoadField call replaces the entries.
     */
    private val listField: ArrayList<String> = arrayListOf()

    /**
     * Set to true when a map marker is tapped and back to false when a delivery method is chosen.
     * The continue button skips address validation while it is true, and onError and
     * checkOrderInfo pick their dialog text by it.
     */
    private var selectedPvz = false
    /**
     * Holds the points from the latest non-failing onLoadPvzJson, whichever tab asked for them. It
     * is the source for the map markers and for finding the tapped marker's point by name.
     */
    private val arrayPostamat = mutableListOf<PointOfExportInfo>()
    /**
     * Delivery id taken from the last point response that had points. clickMarker stores it as the
     * chosen delivery id and passes it to selectDelivery.
     */
    private var deliveryIdPointOfExport = ""
    /**
     * Stays true until the coroutine at the end of initView reads the stored setting. A point
     * response that arrives before that read is handled with the default.
     */
    private var enablePickupPoints = true
    /**
     * checkOrderInfo acts only while this is false; onResume sets it to false.
     */
    private var isFirst = false
    private lateinit var mapFragment: MapFragment
    lateinit var adapterPointOfExport: PointOfExportAdapter
    /**
     * Set in initView. The tab listener builds its requests from it, so tab selections have to
     * come after initView.
     */
    lateinit var locationBitrix: String
    /**
     * Empty until onViewCreated's coroutine reads the token. initView runs after that read, so
     * every request from initView onward carries the read value.
     */
    var hawkToken = ""

    companion object {
        /**
         * Lives in the companion object, so it is shared by all instances of this fragment. The
         * continue button sets it to the chosen method's id.
         */
        var selectedMethod = -1
        /**
         * Puts the location under the "location" key, the key initView and the delivery methods
         * request read back.
         */
        fun newInstance(
            location: String,
        ) =
            SecondStepMakePartTwoOrderFragment().apply {
                arguments = Bundle().apply {
                    putString("location", location)
                }
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The map fragment and its callbacks are set up before the layout is inflated. commit() is
        // asynchronous, so the replace runs after this method has returned the layout that holds
        // the container.
        mapFragment = MapFragment()
        childFragmentManager.beginTransaction()
            .replace(R.id.hawk_widget_map_source_container, mapFragment).commit()
        // Only assigns lambdas. Their requireView calls run later, on touches and marker taps,
        // once the view exists.
        setCallbackMapFragment(mapFragment)
        return inflater.inflate(
            R.layout.fragment_second_step_make_part_two_order,
            container, false
        )
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The token is read asynchronously. initView runs once this coroutine has read it.
        viewLifecycleOwner.lifecycleScope.launch {
            hawkToken = UserPreferencesRepository(requireContext().dataStore).token.first()
            initView()
        }
    }

    override fun onResume() {
        super.onResume()
        // Resets the flag that checkOrderInfo depends on, each time the fragment comes back to the
        // foreground.
        isFirst = false
    }

    private fun initView() {
        // The fixed fallback code is used when the argument is missing, so point requests always
        // carry a location.
        locationBitrix = requireArguments().getString("location") ?: "0000073738"
        // The first point load uses the pvz type, matching tab 0. Its answer arrives in
        // onLoadPvzJson or onLoadPvzJsonError, and both of them end the progress state turned on
        // below.
        val dataPvz = PointOfExportBody(locationBitrix, TYPE = "pvz")
        logInfo("SecondStepMakePartTwoOrderFragment LOCATION ${requireArguments().getString("location")}")
        presenter.getPvz(dataPvz, hawkToken)
        // Every address field starts hidden. onLoadField later reveals only those a delivery
        // response lists.
        hideEditText()
        requireView().findViewById<TextView>(R.id.textView78).visibility = GONE
        // Must be set before fillField, the continue button and the marker callback, all of which
        // read or write it.
        shopPreferences = ShopPreferences(requireContext())
        (activity as MakeOrderActivity).setStep(2, "Доставка")
        showProgress(true)
        initPointOfExport()
        // The session id is sent as a cookie string of the form "PHPSESSID=<id>". The answer
        // arrives in onLoadDeliveryMethods, or in onErrorDelivery on failure.
        presenter.getDeliveryMethods(
            "${arguments?.getString("location", "")}",
            "PHPSESSID=${Preferences(requireContext()).getShopSessionId()}",
            hawkToken,
        )
        // The raw location argument is saved so that every MakeOrderRequest built from
        // ShopPreferences carries it in its properties.
        shopPreferences.setLocation("${arguments?.getString("location", "")}")
        fillField()
        // When a city is saved it is shown read-only. Otherwise its field stays hidden.
        if (ShopPreferences(requireContext()).isContainCity) {
            requireView().findViewById<TextInputEditText>(R.id.city_textInput)
                .setText(shopPreferences.getCity())
            requireView().findViewById<TextInputEditText>(R.id.city_textInput).isEnabled = false
        } else {
            requireView().findViewById<TextInputLayout>(R.id.city_textInputLayout).visibility =
                View.GONE
        }
        requireView().findViewById<TextInputEditText>(R.id.country_textInput)
            .setText(shopPreferences.getCountry())
        requireView().findViewById<TextInputEditText>(R.id.country_textInput).isEnabled = false
        requireView().findViewById<TextView>(R.id.make_order_second_step_continue_textView)
            .setOnClickListener {
                // On the pickup path the delivery id and SDEK id were already stored by
                // clickMarker, so the request is built straight from preferences. The stored
                // delivery id must parse as an Int, or toInt throws.
                if (selectedPvz) {
                    val requestOrder = MakeOrderRequest(
                        certificate = "",
                        promocode = "",
                        comment = "",
                        delivery_id = shopPreferences.getDeliveryId().toString().toInt(),
                        loyality = 0,
                        properties = Properties(
                            shopPreferences.getEmail().toString(),
                            shopPreferences.getFirstName().toString(),
                            shopPreferences.getLastName().toString(),
                            shopPreferences.getLocation().toString(),
                            shopPreferences.getCity().toString(),
                            shopPreferences.getHome().toString(),
                            shopPreferences.getRoom().toString(),
                            shopPreferences.getStreet().toString(),
                            shopPreferences.getSecondName().toString(),
                            shopPreferences.getPhone().toString(),
                            shopPreferences.getZip().toString(),
                            shopPreferences.getSDEK_ID().toString(),
                        ),
                        save = false,
                        certificate_pin = ""
                    )
                    presenter.getInfoOnOrder(
                        "PHPSESSID=${Preferences(requireContext()).getShopSessionId()}",
                        requestOrder,
                        hawkToken,
                    )
                } else {
                    if (isFillField()) {
                        // isFillField has already returned false when no method is selected, so
                        // selectedItem is non-null here.
                        selectedMethod = adapter.selectedItem!!.id.toInt()
                        shopPreferences.setDeliveryId(adapter.selectedItem!!.id)
                        // The typed address is saved before the request is built, because
                        // Properties reads every value back from shopPreferences and not from the
                        // fields.
                        shopPreferences.setCity(
                            requireView().findViewById<TextInputEditText>(R.id.city_textInput).text.toString()
                        )
                        shopPreferences.setStreet(
                            requireView().findViewById<TextInputEditText>(R.id.street_textInput).text.toString()
                        )
                        shopPreferences.setHome(
                            requireView().findViewById<TextInputEditText>(R.id.home_textInput).text.toString()
                        )
                        shopPreferences.setRoom(
                            requireView().findViewById<TextInputEditText>(R.id.room_textInput).text.toString()
                        )
                        shopPreferences.setZip(
                            requireView().findViewById<TextInputEditText>(R.id.zip_textInput).text.toString()
                        )
                        val requestOrder = MakeOrderRequest(
                            certificate = "",
                            promocode = "",
                            comment = "",
                            delivery_id = shopPreferences.getDeliveryId().toString().toInt(),
                            loyality = 0,
                            properties = Properties(
                                shopPreferences.getEmail().toString(),
                                shopPreferences.getFirstName().toString(),
                                shopPreferences.getLastName().toString(),
                                shopPreferences.getLocation().toString(),
                                shopPreferences.getCity().toString(),
                                shopPreferences.getHome().toString(),
                                shopPreferences.getRoom().toString(),
                                shopPreferences.getStreet().toString(),
                                shopPreferences.getSecondName().toString(),
                                shopPreferences.getPhone().toString(),
                                shopPreferences.getZip().toString(),
                                shopPreferences.getSDEK_ID().toString(),
                            ),
                            save = false,
                            certificate_pin = ""
                        )
                        presenter.getInfoOnOrder(
                            "PHPSESSID=${Preferences(requireContext()).getShopSessionId()}",
                            requestOrder,
                            hawkToken,
                        )
                    }
                }
            }


        // Reads the pickup points setting on its own coroutine. Its timing relative to the point
        // response is not fixed.
        viewLifecycleOwner.lifecycleScope.launch {
            val pref = UserPreferencesRepository(requireContext().dataStore).getActiveMethods.first()
            enablePickupPoints = pref.enable_pickup_points
        }
    }

    /**
     * Wires the pickup point controls. The header toggles the map. The card also highlights
     * itself, hides the address fields and clears any chosen delivery method before toggling the
     * map.
     */
    private fun initPointOfExport() {
        requireView().findViewById<ConstraintLayout>(R.id.second_step_container_pvz)
            .setOnClickListener {
                showMap()
            }
        requireView().findViewById<CardView>(R.id.container_point_of_export)
            .setOnClickListener {
                it.setBackgroundResource(R.drawable.bg_red_border_12)
                hideEditText()
                requireView().findViewById<TextView>(R.id.textView78).visibility = GONE
                // Clearing the adapter selection means isFillField fails until a method is chosen
                // again.
                if (::adapter.isInitialized) {
                    adapter.selectedItem = null
                    adapter.notifyDataSetChanged()
                }
                showMap()
            }
        // Tab 0 asks for pvz points and tab 1 for postamat points. Both go through getPvz, so the
        // result replaces arrayPostamat in onLoadPvzJson.
        requireView().findViewById<TabLayout>(R.id.point_tabLayout).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val dataPvz = PointOfExportBody(locationBitrix, TYPE = "pvz")
                val dataPostamat = PointOfExportBody(locationBitrix, TYPE = "postamat")
                when (tab?.position) {
                    0 -> {
                        presenter.getPvz(dataPvz, hawkToken)
                    }

                    1 -> {
                        presenter.getPvz(dataPostamat, hawkToken)
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
    }

    /**
     * In every flavor, a touch on the map tells the NestedScrollView not to intercept the touch,
     * so map gestures are not taken as page scrolling. The flavor name only decides which map hook
     * carries the listener.
     */
    private fun setCallbackMapFragment(mapFragment: MapFragment) {
        BuildConfig.FLAVOR.apply {
            if (this.contains("huaweiVersion")) {
                mapFragment.touchTrigger = {
                    requireView().findViewById<NestedScrollView>(R.id.second_step_make_order_nestedScrollView)
                        ?.requestDisallowInterceptTouchEvent(true)
                }
            } else {
                mapFragment.getFocusMapFragment = {
                    it.listener = (object : FocusMapFragment.OnTouchListener {
                        override fun onTouch() {
                            requireView().findViewById<NestedScrollView>(R.id.second_step_make_order_nestedScrollView)
                                ?.requestDisallowInterceptTouchEvent(true)
                        }
                    })
                }
            }

        }

        // The description is expected to be "address\nworktime". For example "Street 1\n9-18"
        // shows the address "Street 1" and the work time "9-18". The point is then found by name
        // in arrayPostamat. If several points share a name, the last one found sets the SDEK id
        // and the street label, which gets one of two fixed prefixes depending on whether the name
        // contains the postamat word. After that the pickup delivery id is stored and sent through
        // selectDelivery, and selectedPvz switches the continue button to the pickup path.
        mapFragment.clickMarker = { description, name ->
            if (description != null) {
                val splitViewsList = description.split("\n")
                hideEditText()
                requireView().findViewById<LinearLayout>(R.id.container_point_of_export_info).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.name_point_of_export).text = name ?: ""
                requireView().findViewById<TextView>(R.id.addres_point_of_export).text =
                    splitViewsList[0]
                requireView().findViewById<TextView>(R.id.worktime_point_of_export).text =
                    splitViewsList[1]
            }
            arrayPostamat.forEach {
                if (it.name == name) {
                    arrayPostamat.indexOf(it)
                    shopPreferences.setSDEK_ID(it.id)
                    shopPreferences.setStreetPVZ(
                        if (it.name.contains("Постамат")) {
                            "Постамат: ${it.address}"
                        } else {
                            "Пункт выдачи: ${it.address}"
                        }
                    )
                }
            }
            shopPreferences.setDeliveryId(deliveryIdPointOfExport)
            selectDelivery(deliveryIdPointOfExport)
            requireView().findViewById<TextView>(R.id.textView78).visibility = VISIBLE
            selectedPvz = true
            Toast.makeText(requireContext(), "Выбрано: $name", Toast.LENGTH_SHORT).show()
        }


    }

    /**
     * Expects a JSON object with "result" as a map of points keyed by id, plus "delivery_id",
     * "delivery_price", "period" and "type". Any exception while parsing is caught and only
     * logged. By then arrayPostamat may already have been cleared or partly refilled.
     */
    override fun onLoadPvzJson(json: JsonObject) {
        showProgress(false)
        try {
            if (enablePickupPoints) {
                if (arrayPostamat.isNotEmpty())
                    arrayPostamat.clear()
                var pointsOfExportMap = Gson().fromJson<Map<String, PointOfExportInfo>>(
                    json.get("result"),
                    object : TypeToken<Map<String, PointOfExportInfo>>() {}.type
                )
                for (i in pointsOfExportMap) {
                    arrayPostamat.add(i.value)
                }

                if (arrayPostamat.isNotEmpty()) {
                    deliveryIdPointOfExport = json.get("delivery_id").toString()
                    // The price shows 0 when the basket sum is above 4999. With a sum of 5000 the
                    // label reads 0, and with 4999 it shows delivery_price from the response.
                    var price = if (Preferences(requireContext()).getPriceSumBasketShop()!! > 4999)
                        0 else json.get("delivery_price").toString().toInt()
                    requireView().findViewById<TextView>(R.id.second_step_price_textView).text =
                        "Стоимость: $price Р"
                    val period = json.get("period") ?: null
                    // The period label is updated only when the response has the key. Otherwise it
                    // keeps its earlier text.
                    if (period != null)
                        requireView().findViewById<TextView>(R.id.second_step_delivery_period_text).text =
                            "В пути: $period"
                    // The map is cleared before the markers are drawn, so it only ever shows the
                    // points of the latest response.
                    mapFragment.mapClear()
                    arrayPostamat.forEach {
                        mapFragment.addMarkerMap(it)
                    }
                } else {
                    // When no points come back, a postamat response only empties the map. Any
                    // other type hides the whole pickup card.
                    if (json.get("type").toString().contains("postamat")) {
                        mapFragment.mapClear()
                    } else {
                        requireView().findViewById<CardView>(R.id.container_point_of_export).visibility =
                            View.GONE
                    }
                }

            } else
                requireView().findViewById<CardView>(R.id.container_point_of_export).visibility =
                    View.GONE
        } catch (e: Exception) {
            Log.i("tag", "ERRRRRRRRROR $e")
        }
    }

    /**
     * Hides the pickup card and ends the progress state started in initView.
     */
    override fun onLoadPvzJsonError() {
        requireView().findViewById<CardView>(R.id.container_point_of_export).visibility =
            View.GONE
        showProgress(false)
    }

    /**
     * Toggles the map and the tabs together. When opening, it redraws markers from arrayPostamat
     * and centres the camera on the first point, passing cy before cx. With no points the map
     * opens empty and the camera stays where it was.
     */
    private fun showMap() {
        if (requireView().findViewById<FrameLayout>(R.id.map_container).visibility == View.VISIBLE) {
            requireView().findViewById<FrameLayout>(R.id.map_container).visibility = View.GONE
            requireView().findViewById<TabLayout>(R.id.point_tabLayout).visibility = View.GONE
        } else {
            requireView().findViewById<FrameLayout>(R.id.map_container).visibility = View.VISIBLE
            requireView().findViewById<TabLayout>(R.id.point_tabLayout).visibility = View.VISIBLE
            mapFragment.mapClear()
            if (arrayPostamat.isNotEmpty()) {
                arrayPostamat.forEach {
                    mapFragment.addMarkerMap(it)
                }
                mapFragment.moveCamera(
                    arrayPostamat[0].cy,
                    arrayPostamat[0].cx
                )
            }
        }
    }


    /**
     * Prefills the address fields from saved preferences. It is called from initView after
     * shopPreferences is set.
     */
    fun fillField() {
        requireView().findViewById<TextInputEditText>(R.id.street_textInput)
            .setText(shopPreferences.getStreet())
        requireView().findViewById<TextInputEditText>(R.id.zip_textInput)
            .setText(shopPreferences.getZip())
        requireView().findViewById<TextInputEditText>(R.id.home_textInput)
            .setText(shopPreferences.getHome())
        requireView().findViewById<TextInputEditText>(R.id.room_textInput)
            .setText(shopPreferences.getRoom())
    }

    /**
     * First requires a chosen delivery method. It then checks only the codes listed in listField,
     * and the first empty field found shows onError and returns false. For example, with listField
     * holding only ZIP and the zip field empty, the result is false. With listField empty the
     * result is true once a method is chosen.
     */
    fun isFillField(): Boolean {
        if (!::adapter.isInitialized || adapter.selectedItem == null) {
            showCustomDialogNotice(
                "",
                "Для продлжения выберите способ доставки",
                requireActivity().supportFragmentManager
            )
            return false
        }
        listField.forEach {
            when (it) {
                "LOCATION_SEP_HOME" -> {
                    if (requireView().findViewById<TextInputEditText>(R.id.home_textInput).text.isNullOrEmpty()) {
                        onError()
                        return false
                    }
                }

                "LOCATION_SEP_ROOM" -> {
                    if (requireView().findViewById<TextInputEditText>(R.id.room_textInput).text.isNullOrEmpty()) {
                        onError()
                        return false
                    }
                }

                "ZIP" -> {
                    if (requireView().findViewById<TextInputEditText>(R.id.zip_textInput).text.isNullOrEmpty()) {
                        onError()
                        return false
                    }
                }

                "LOCATION_SEP_STREET" -> {
                    if (requireView().findViewById<TextInputEditText>(R.id.street_textInput).text.isNullOrEmpty()) {
                        onError()
                        return false
                    }
                }
            }
        }
        return true
    }

    /**
     * Replaces listField with the codes from this response and reveals the matching fields and the
     * label. Codes it does not know are skipped. selectDelivery hides every field before each
     * request, so only the fields of the latest response remain visible.
     */
    override fun onLoadField(response: OrderResponse) {
        listField.clear()
        response.properties.forEach {
            when (it.code) {
                "LOCATION_SEP_HOME" -> {
                    listField.add("LOCATION_SEP_HOME")
                    requireView().findViewById<TextInputLayout>(R.id.home_textInputLayout).visibility =
                        View.VISIBLE
                    requireView().findViewById<TextView>(R.id.textView78).visibility = VISIBLE
                }

                "LOCATION_SEP_ROOM" -> {
                    listField.add("LOCATION_SEP_ROOM")
                    requireView().findViewById<TextInputLayout>(R.id.room_textInputLayout).visibility =
                        View.VISIBLE
                    requireView().findViewById<TextView>(R.id.textView78).visibility = VISIBLE
                }

                "ZIP" -> {
                    listField.add("ZIP")
                    requireView().findViewById<TextInputLayout>(R.id.zip_textInputLayout).visibility =
                        View.VISIBLE
                    requireView().findViewById<TextView>(R.id.textView78).visibility = VISIBLE
                }

                "LOCATION_SEP_STREET" -> {
                    listField.add("LOCATION_SEP_STREET")
                    requireView().findViewById<TextInputLayout>(R.id.street_textInputLayout).visibility =
                        View.VISIBLE
                    requireView().findViewById<TextView>(R.id.textView78).visibility = VISIBLE
                }
            }
        }
    }

    override fun onErrorLoadField() {

    }

    /**
     * Builds a new adapter on every call. Tapping a method clears the pickup state: point info,
     * SDEK id, pickup street, open map, card border and selectedPvz. It then sends the method's id
     * through selectDelivery. An empty list only hides the heading, and an adapter from an earlier
     * call stays in use.
     */
    override fun onLoadDeliveryMethods(list: MutableList<DeliveryResponse>) {
        if (list.isNotEmpty()) {
            logInfo("onLoadDeliveryMethods list $list")
            requireView().findViewById<RecyclerView>(R.id.second_step_delivery_recyclerView).layoutManager =
                LinearLayoutManager(context)
            adapter = DeliveryMethodAdapter(list) {
                requireView().findViewById<LinearLayout>(R.id.container_point_of_export_info).visibility =
                    View.GONE
                shopPreferences.setSDEK_ID("")
                shopPreferences.setStreetPVZ("")
                if (requireView().findViewById<FrameLayout>(R.id.map_container).visibility == View.VISIBLE) {
                    showMap()
                }
                requireView().findViewById<CardView>(R.id.container_point_of_export)
                    .setBackgroundResource(R.drawable.bg_white_border_12)
                selectedPvz = false
                selectDelivery(it)
            }
            // When the adapter has no selection, the method whose id equals the saved delivery id
            // is selected and sent, so an earlier choice is restored.
            if (adapter.selectedItem == null) {
                adapter.list.filter {
                    it.id == shopPreferences.getDeliveryId()
                }.also { filtered ->
                    if (filtered.isNotEmpty()) {
                        adapter.selectedItem = filtered[0]
                        adapter.notifyItemChanged(filtered.indexOf(filtered[0]))
                        selectDelivery(filtered[0].id)
                    }
                }

            }
            requireView().findViewById<RecyclerView>(R.id.second_step_delivery_recyclerView).adapter =
                adapter
            requireView().findViewById<TextView>(R.id.choose_delivery_textView).visibility =
                View.VISIBLE
        } else
            requireView().findViewById<TextView>(R.id.choose_delivery_textView).visibility =
                View.GONE
    }

    /**
     * Hides all address fields before asking the presenter, so fields from the previous choice
     * never stay visible. The id must parse as an Int, or toInt throws.
     */
    fun selectDelivery(it: String) {
        hideEditText()
        requireView().findViewById<TextView>(R.id.textView78).visibility = GONE
        val requestOrder = MakeOrderRequest(
            certificate = "",
            promocode = "",
            comment = "",
            delivery_id = it.toInt(),
            loyality = 0,
            properties = Properties(
                shopPreferences.getEmail().toString(),
                shopPreferences.getFirstName().toString(),
                shopPreferences.getLastName().toString(),
                shopPreferences.getLocation().toString(),
                shopPreferences.getCity().toString(),
                shopPreferences.getHome().toString(),
                shopPreferences.getRoom().toString(),
                shopPreferences.getStreet().toString(),
                shopPreferences.getSecondName().toString(),
                shopPreferences.getPhone().toString(),
                shopPreferences.getZip().toString(),
                shopPreferences.getSDEK_ID().toString(),
            ),
            save = false,
            certificate_pin = ""
        )
        presenter.getInfoByDelivery(
            "PHPSESSID=${Preferences(requireContext()).getShopSessionId()}",
            requestOrder,
            hawkToken,
        )
    }

    /**
     * A valid response saves the comment field and adds the final step on top of this one, on the
     * "backStackShop" back stack. An invalid response shows a generic error dialog on the pickup
     * path and a fill-all-fields dialog on the delivery path.
     */
    override fun checkOrderInfo(response: OrderResponse) {
        if (!isFirst) {
            if (response.valid) {
                ShopPreferences(requireContext()).setComment(
                    requireView().findViewById<TextInputEditText>(R.id.message).text.toString()
                )
                val fragment = ThirdStepMakeOrderFinalFragment()
                requireActivity().supportFragmentManager.beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
                    .add(R.id.make_order_fragment_container, fragment).addToBackStack(
                        "backStackShop"
                    )
                    .commit()
            } else {
                if (selectedPvz) {
                    showCustomDialogNotice(
                        "Ошибка",
                        "Произошла ошибка, повторите позже",
                        requireActivity().supportFragmentManager
                    )
                } else {

                    showCustomDialogNotice(
                        "",
                        "Все поля должны быть заполнены",
                        requireActivity().supportFragmentManager
                    )
                    response.errors.forEach {
                        when (it.code) {
                            "FIO" -> {
                            }

                            "PHONE" -> {
                            }

                            "EMAIL" -> {
                            }

                            "LAST_NAME" -> {
                            }

                            "MIDDLE_NAME" -> {
                            }

                            "LOCATION_BITRIX" -> {
                            }

                            "LOCATION_SEP_STREET" -> {

                            }

                            "LOCATION_SEP_HOME" -> {

                            }

                            "LOCATION_SEP_ROOM" -> {

                            }

                            "ZIP" -> {

                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Chooses the dialog by path. isFillField also calls it when a required field is empty.
     */
    override fun onError() {
        if (selectedPvz) {
            showCustomDialogNotice("Ошибка", "Произошла ошибка, повторите позже",
                requireActivity().supportFragmentManager)
        } else {
            showCustomDialogNotice("", "Все поля должны быть заполнены",
                requireActivity().supportFragmentManager)
        }
    }

    /**
     * After the dialog, the activity is asked to step back, so the user leaves this step when the
     * delivery methods fail to load.
     */
    override fun onErrorDelivery() {
        showCustomDialogNotice("Ошибка",
            "Произошла ошибка при загрузки способов доставки, повторите позже",
            requireActivity().supportFragmentManager)
        (activity as MakeOrderActivity).backStack()
    }

    /**
     * The progress bar and the scroll view are always shown the opposite way, so content stays
     * hidden while loading.
     */
    fun showProgress(isShow: Boolean) {
        requireView().findViewById<ProgressBar>(R.id.second_step_make_order_progressBar)
            .visible(isShow)
        requireView().findViewById<NestedScrollView>(R.id.second_step_make_order_nestedScrollView)
            .visible(!isShow)
    }

    /**
     * Hides all six address layouts, including country and city, which no other code here shows
     * again.
     */
    private fun hideEditText() {
        requireView().findViewById<TextInputLayout>(R.id.country_textInputLayout).visibility =
            GONE
        requireView().findViewById<TextInputLayout>(R.id.city_textInputLayout).visibility = GONE
        requireView().findViewById<TextInputLayout>(R.id.street_textInputLayout).visibility = GONE
        requireView().findViewById<TextInputLayout>(R.id.zip_textInputLayout).visibility = GONE
        requireView().findViewById<TextInputLayout>(R.id.home_textInputLayout).visibility = GONE
        requireView().findViewById<TextInputLayout>(R.id.room_textInputLayout).visibility = GONE
    }


    private fun fillingTextInfo(point: PointOfExportInfo) {
        requireView().findViewById<TextView>(R.id.textView78).visibility = VISIBLE
        requireView().findViewById<LinearLayout>(R.id.container_point_of_export_info).visibility =
            View.VISIBLE
        requireView().findViewById<TextView>(R.id.name_point_of_export).text = point.name
        requireView().findViewById<TextView>(R.id.addres_point_of_export).text = point.address
        requireView().findViewById<TextView>(R.id.worktime_point_of_export).text = point.worktime
    }


}
