/*
 * Lets the user choose how to receive a food order, and for takeaway, pick a pickup point by floor
 * and then sector. The view model is asked whether food ordering is available; its uiState is
 * collected while the view is started and drives the delivery-method list, the pickup-point lists
 * and the toolbar. Clicks in the three dropdown adapters write the current selection into
 * view-model fields and toggle the lists open or closed. The action button then reads those fields
 * to open FoodFragment for takeaway or OnSiteDeliveryFragment for delivery.
 */
package ru.zalvilor.app.ui.food.delivery_methods

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

import ru.zalvilor.app.R
import ru.zalvilor.app.common.showCustomDialogNotice
import ru.zalvilor.app.extensions.visible
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.food.delivery_methods.adapters.PickUpPointFloorDropdownAdapter
import ru.zalvilor.app.ui.food.delivery_methods.adapters.PickUpPointSectorDropdownAdapter
import ru.zalvilor.app.ui.food.delivery_methods.mvvm.DeliveryMethodsFoodViewModel
import ru.zalvilor.app.ui.food.delivery_methods.mvvm.DeliveryMethodsFoodViewModelFactory
import ru.zalvilor.app.ui.food.delivery_methods.mvvm.PickupPointFloorSectors
import ru.zalvilor.app.ui.food.delivery_methods.on_site_delivery.OnSiteDeliveryFragment
import ru.zalvilor.app.ui.food.main_food.FoodFragment
import ru.zalvilor.app.ui.main.MainActivity
import ru.zalvilor.app.ui.main_page.mvp.DataState
import ru.zalvilor.app.ui.profile.authorization.getDataStore

class DeliveryMethodsFoodFragment : Fragment() {

    /**
     * Adapter for the top-level list of delivery methods. It is assigned in onInitView, which runs
     * before state collection starts, so the collector never sees it uninitialised.
     */
    lateinit var deliveryMethodsAdaptor: DeliveryMethodsAdapter
    /**
     * Sector adapter. The floor adapter's click lambda uses it, but that lambda only runs on a
     * click, which comes after the assignment further down in onInitView.
     */
    private lateinit var pickupPointSectorAdaptor: PickUpPointSectorDropdownAdapter
    private lateinit var pickupPointFlorAdaptor: PickUpPointFloorDropdownAdapter
    lateinit var viewModel: DeliveryMethodsFoodViewModel
    /**
     * Mirrors viewModel.showGotoMenu. The takeaway branch of the action button does nothing while
     * this is false.
     */
    private var gotoMenu = false
    /**
     * Holds the last pickup-point Error state that was shown. It is compared by reference, so the
     * same error object delivered again does not reopen the dialog, while a new Error instance
     * does.
     */
    private var shownPickupPointsError: Any? = null
    /**
     * Holds the foodIsAvailable Success instance that delivery methods were already requested for.
     * This keeps a repeated emission of the same object from calling getDeliveryMethods again.
     */
    private var requestedDeliveryMethodsFor: Any? = null
    /**
     * Height of the sector list as set in the layout, captured in onInitView. It is restored when
     * a floor has three or more sectors.
     */
    private var sectorRecyclerHeight = ViewGroup.LayoutParams.WRAP_CONTENT

    companion object {
        @JvmStatic
        fun newInstance() = DeliveryMethodsFoodFragment().apply {
            arguments = Bundle().apply {
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates through MainActivity's own inflater. The cast means the host activity must be
        // MainActivity, or a ClassCastException is thrown here.
        return (activity as MainActivity).getLocalInflater(inflater).inflate(R.layout.fragment_food_delivery_methods,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The view model is scoped to this fragment and built by a factory that gets a preferences
        // repository backed by the context's DataStore.
        viewModel = ViewModelProvider(
            this,
            DeliveryMethodsFoodViewModelFactory(UserPreferencesRepository(requireContext().getDataStore()))
        )[DeliveryMethodsFoodViewModel::class.java]

        // Starts the availability check. The answer comes back later as state.foodIsAvailable,
        // handled in the collector below.
        viewModel.checkFoodAvailable()
        // Adapters and click listeners are set up before the collector is launched, because the
        // Success branches call into the adapters.
        onInitView()

        //коллекция состояний из вьюмодели
        viewLifecycleOwner.lifecycleScope.launch {
            // The block is cancelled when the view drops below STARTED and launched again when it
            // returns, so a state may be handled more than once. The identity checks below keep
            // one-shot actions from repeating.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collect{state ->
                    when(state.deliveryMethodsFood){
                        is DataState.Default ->{
                        }
                        is DataState.Error ->{
                        }
                        is DataState.Loading ->{
                        }
                        is DataState.Success ->{
                            // Each Success replaces the delivery-method items with the received
                            // data.
                            deliveryMethodsAdaptor.setDeliveryMethodsItems(state.deliveryMethodsFood.data)
                        }

                    }
                    when(state.cashStationPickupPoint){
                        is DataState.Default ->{
                        }
                        is DataState.Error ->{
                            // Reference inequality (!==) rather than equals, so only a new Error
                            // object triggers the dialog.
                            if (state.cashStationPickupPoint !== shownPickupPointsError) {
                                shownPickupPointsError = state.cashStationPickupPoint
                                onErrorLoadPickupPoints(state.cashStationPickupPoint.error)
                            }
                        }
                        is DataState.Loading ->{
                        }
                        is DataState.Success ->{
                            // Each Success hands the full floor list to the floor adapter,
                            // replacing what it held.
                            onLoadPickupPoints(state.cashStationPickupPoint.data)
                        }
                    }
                    when(state.foodIsAvailable){
                        is DataState.Default -> {}
                        is DataState.Error -> {}
                        is DataState.Loading -> {}
                        is DataState.Success -> {
                            // If true, the method picker is shown under the order-place title. If
                            // false, the "not available" panel is shown under the generic
                            // food-order title.
                            if (state.foodIsAvailable.data){
                                //кнопка назад
                                initToolbar("Место выдачи заказа")
                                // Only the first handling of a given Success object requests
                                // delivery methods. Later restarts of the collector skip the
                                // request.
                                if (state.foodIsAvailable !== requestedDeliveryMethodsFor) {
                                    requestedDeliveryMethodsFor = state.foodIsAvailable
                                    viewModel.getDeliveryMethods()
                                }
                                showDeliveryMethods(true)
                            }else {
                                //кнопка назад
                                initToolbar("Заказ еды")
                                showDeliveryMethods(false)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun onInitView(){
        // The item is the method's display string. The callback highlights it, applies its
        // behaviour through chooseDeliveryMethods, and shows it in the card title.
        deliveryMethodsAdaptor = DeliveryMethodsAdapter { item->
            deliveryMethodsAdaptor.selectedItemFoodMethod = item //сохранение выбранного элемента для выделения ячейки
            // notifyDataSetChanged redraws every row, so the highlight moves from the old
            // selection to the new one.
            deliveryMethodsAdaptor.notifyDataSetChanged()
            chooseDeliveryMethods(item)   //определение действий для "Далее"

            //изменить выбранный тип
            val textFoodDeliveryMethods = requireView().findViewById<TextView>(R.id.text_title_delivery_methods)
            textFoodDeliveryMethods.text = item
        }

        //recycler
        requireView().findViewById<RecyclerView>(R.id.recycler_food_delivery_methods).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.recycler_food_delivery_methods).adapter = deliveryMethodsAdaptor

        //click на карточку типа получения еды
        val containerFoodDeliveryMethods =
            requireView().findViewById<CardView>(R.id.container_food_delivery_methods)
        // Tapping the card toggles the method list and rotates its arrow.
        containerFoodDeliveryMethods.setOnClickListener {
            //раскрыть списко
            val recyclerFoodDeliveryMethods =
                requireView().findViewById<RecyclerView>(R.id.recycler_food_delivery_methods)
            val imageArrowDeliveryMethods =
                requireView().findViewById<ImageView>(R.id.image_arrow_delivery_methods)
            visibleRotation(recyclerFoodDeliveryMethods, imageArrowDeliveryMethods)
        }

        // Floor click: shows the floor title, reveals the sector card, sizes and fills the sector
        // list for that floor, collapses the floor list, then resets any earlier sector choice and
        // records the floor.
        pickupPointFlorAdaptor = PickUpPointFloorDropdownAdapter { item->
            //изменить название выбранного этажа
            val textFoodDeliveryMethodsFloor = requireView().findViewById<TextView>(R.id.text_floor_title_delivery_methods)
            textFoodDeliveryMethodsFloor.text = "Этаж ${item.floor}"

            pickupPointFlorAdaptor.selectedItemPickUpPointDropdown = item.floor //сохранение выбранного элемента для выделения ячейки
            pickupPointFlorAdaptor.notifyDataSetChanged()

            //показать выбор сектора
            val containerPickupPointSector = requireView().findViewById<ConstraintLayout>(R.id.container_pickup_point_sector)
            containerPickupPointSector.visibility = View.VISIBLE

            //настроить высоту
            if (item.data.size < 3){  //если элементов меньше 3
                // With fewer than 3 sectors, the list height is count × 54 dp. For example, 2
                // sectors at density 3.0 give 2 × 54 × 3 = 324 px, and 0 sectors give a height of
                // 0.
                setLayoutParamsHeight(item.data.size, requireView().findViewById(R.id.recycler_sector_food_delivery_methods))
            } else {
                // With three or more sectors, the height captured from the layout is restored,
                // undoing any smaller height left by an earlier floor.
                requireView().findViewById<RecyclerView>(R.id.recycler_sector_food_delivery_methods).layoutParams.height = sectorRecyclerHeight
            }

            //загрузка адаптера
            pickupPointSectorAdaptor.setItemsPickupPointSector(item.data)
            //recycler этажи
            val recyclerFoodDeliveryMethodsFloor = requireView().findViewById<RecyclerView>(R.id.recycler_floor_food_delivery_methods)
            val imageFloorArrowDeliveryMethods = requireView().findViewById<ImageView>(R.id.image_floor_arrow_delivery_methods)
            //плавное скрытие/появление recycler этажи
            visibleRotation(recyclerFoodDeliveryMethodsFloor, imageFloorArrowDeliveryMethods)
            // Resetting with "floor" clears the sector title and the sector fields in the view
            // model and turns showGotoMenu off. It leaves the floor untouched, so the floor
            // assigned next is kept.
            clearData("floor")
            viewModel.selectedItemFloor = item.floor
        }

        //recycler этажи
        requireView().findViewById<RecyclerView>(R.id.recycler_floor_food_delivery_methods).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.recycler_floor_food_delivery_methods).adapter = pickupPointFlorAdaptor

        //click на карточку выбора этажа
        val containerFoodDeliveryMethodsFloor =
            requireView().findViewById<CardView>(R.id.container_floor_food_delivery_metods)
        containerFoodDeliveryMethodsFloor.setOnClickListener {
            //раскрыть списко
            val recyclerFoodDeliveryMethodsFloor =
                requireView().findViewById<RecyclerView>(R.id.recycler_floor_food_delivery_methods)
            val imageFloorArrowDeliveryMethods =
                requireView().findViewById<ImageView>(R.id.image_floor_arrow_delivery_methods)
            visibleRotation(recyclerFoodDeliveryMethodsFloor, imageFloorArrowDeliveryMethods)
        }

        // Sector click: highlights the sector, shows its name, and copies the chosen point's name,
        // cash station id and route image into the view model.
        pickupPointSectorAdaptor = PickUpPointSectorDropdownAdapter { item->
            pickupPointSectorAdaptor.selectedItemPickUpPointSectorDropdown = item.name //сохранение выбранного элемента для выделения ячейки
            pickupPointSectorAdaptor.notifyDataSetChanged()

            //изменить название выбранного сектора
            val textFoodDeliveryMethodsSector = requireView().findViewById<TextView>(R.id.text_sector_title_delivery_methods)
            textFoodDeliveryMethodsSector.text = item.name

            viewModel.selectedItemName = item.points.name
            viewModel.selectedItemNameSector = item.name
            viewModel.selectedCashStationId = item.points.cash_station_id   //info item.points (поля cash_station_id, name, route_image)
            viewModel.selectedItemRouteImage = item.points.route_image
            // This turns the action button on. The observer registered in chooseDeliveryMethods
            // sets gotoMenu to true and the button's alpha to 1.
            viewModel.setShowGotoMenu(true)

            //recycler сектора
            val recyclerFoodDeliveryMethodsSector = requireView().findViewById<RecyclerView>(R.id.recycler_sector_food_delivery_methods)
            val imageSectorArrowDeliveryMethods = requireView().findViewById<ImageView>(R.id.image_sector_arrow_delivery_methods)
            //плавное скрытие recycler сектора
            visibleRotation(recyclerFoodDeliveryMethodsSector, imageSectorArrowDeliveryMethods)
        }

        //recycler сектора
        requireView().findViewById<RecyclerView>(R.id.recycler_sector_food_delivery_methods).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.recycler_sector_food_delivery_methods).adapter = pickupPointSectorAdaptor
        // Read here, before setLayoutParamsHeight can change the params, so the value is the
        // height defined in the layout.
        sectorRecyclerHeight = requireView().findViewById<RecyclerView>(R.id.recycler_sector_food_delivery_methods).layoutParams.height

        //click на карточку выбора сектора
        val containerFoodDeliveryMethodsSector =
            requireView().findViewById<CardView>(R.id.container_sector_food_delivery_metods)
        containerFoodDeliveryMethodsSector.setOnClickListener {
            //раскрыть списко
            val recyclerFoodDeliveryMethodsSector =
                requireView().findViewById<RecyclerView>(R.id.recycler_sector_food_delivery_methods)
             val imageSectorArrowDeliveryMethods = requireView()
                 .findViewById<ImageView>(R.id.image_sector_arrow_delivery_methods)
            visibleRotation(recyclerFoodDeliveryMethodsSector, imageSectorArrowDeliveryMethods)
        }
    }

    /**
     * Each call replaces the floor adapter's items with the given list.
     */
    fun onLoadPickupPoints(list: List<PickupPointFloorSectors>){
        Log.i("tag", "onLoadPickupPoints $list")
        pickupPointFlorAdaptor.setItemsPickupPoint(list)
    }

    /*
    * Плавное появление recycler
    * @param(recycler) - recycler, чтобы скрыть/открыть
    * @param(image) - картинка или любая View, которую вращаем
    * */
    private fun visibleRotation(recycler: RecyclerView, image: ImageView){
        // The toggle is decided by current visibility: GONE opens the list and turns the arrow to
        // 180°. VISIBLE or INVISIBLE hides it and turns the arrow back to 0°, over 200 ms.
        if (recycler.visibility == View.GONE) {
            image.animate().rotation(180f).setDuration(200)
            recycler.visibility = View.VISIBLE
        } else {
            image.animate().rotation(0f).setDuration(200)
            recycler.visibility = View.GONE
        }
    }

    /*
    * Очистка выбранных данных
    * @param(type): delivery - сброс выбора этажа и сектора (способ получения)
    * @param(type): floor - сброс выбора сектора
    * */
    private fun clearData(type: String){
        // "delivery" resets both floor and sector titles, hides both pickup containers and lists,
        // and clears the floor. "floor" resets only the sector part. Any other string does
        // nothing.
        if (type == "delivery"){
            //изменить название выбранного этажа
            val textFoodDeliveryMethodsFloor = requireView().findViewById<TextView>(R.id.text_floor_title_delivery_methods)
            textFoodDeliveryMethodsFloor.text = "Выберите этаж"
            //изменить название выбранного сектора
            val textFoodDeliveryMethodsSector = requireView().findViewById<TextView>(R.id.text_sector_title_delivery_methods)
            textFoodDeliveryMethodsSector.text = "Выберите сектор"

            //скрыть два выпадающих списка
            val containerPickupPoint =  requireView().findViewById<ConstraintLayout>(R.id.container_pickup_point)
            containerPickupPoint.visibility = View.GONE
            val containerPickupPointSector =  requireView().findViewById<ConstraintLayout>(R.id.container_pickup_point_sector)
            containerPickupPointSector.visibility = View.GONE

            //recycler этажи
            val recyclerFloorFoodDeliveryMethods = requireView().findViewById<RecyclerView>(R.id.recycler_floor_food_delivery_methods)
            recyclerFloorFoodDeliveryMethods.visibility = View.GONE
            //recycler сектора
            val recyclerSectorFoodDeliveryMethods = requireView().findViewById<RecyclerView>(R.id.recycler_sector_food_delivery_methods)
            recyclerSectorFoodDeliveryMethods.visibility = View.GONE

            // Only the floor is cleared here. The sector fields in the view model are reset by the
            // "floor" branch.
            viewModel.selectedItemFloor = null
        }else if (type == "floor"){
            //recycler сектора
            val recyclerFoodDeliveryMethodsSector = requireView().findViewById<RecyclerView>(R.id.recycler_sector_food_delivery_methods)
            recyclerFoodDeliveryMethodsSector.visibility = View.GONE

            //изменить название выбранного сектора
            val textFoodDeliveryMethodsSector = requireView().findViewById<TextView>(R.id.text_sector_title_delivery_methods)
            textFoodDeliveryMethodsSector.text = "Выберите сектор"

            // Clears everything the sector click stored, so a new floor or a finished order starts
            // with no sector.
            viewModel.selectedItemName = null
            viewModel.selectedItemNameSector = null
            viewModel.selectedCashStationId = null
            viewModel.selectedItemRouteImage = null
            // Disables the action button until a sector is chosen again.
            viewModel.setShowGotoMenu(false)
        }
    }

    /*
    * Функция для настройки высоты recycler в зависимости от кол-ва элементов
    * @param(lengthItems) - кол-во элементов, которое умножаем на длину одного
    * @param(recycler) - recycler, высоту которого нужно настроить
    * */
    private fun setLayoutParamsHeight(lengthItems: Int, recycler: RecyclerView) {
        // density is pixels per dp, used to turn the 54 dp row height into pixels.
        val scale = requireContext().resources.displayMetrics.density
        val layoutParams = recycler.layoutParams
        // Writes the height into the recycler's existing params object.
        layoutParams.height = (lengthItems * 54 * scale).toInt()
    }

    /*
    * Определить действие с выбранным методом приема еды
    * */
    private fun chooseDeliveryMethods(item: String) {
        // Takeaway is recognised by an exact string match against the item label. It loads cash
        // stations, shows the floor card, and keeps the button disabled until a sector is picked.
        if (item == "Навынос") {
            viewModel.getCashStation()
            //отобразить выбор этажа и сектора
            requireView().findViewById<ConstraintLayout>(R.id.container_pickup_point).visibility = View.VISIBLE

            viewModel.setShowGotoMenu(false)
            // Observers are removed first, so picking takeaway several times leaves only one
            // observer on showGotoMenu.
            viewModel.showGotoMenu.removeObservers(viewLifecycleOwner)
            viewModel.showGotoMenu.observe(viewLifecycleOwner) {
                gotoMenu = it
                // An alpha of 0.5 shows the button as disabled, while gotoMenu actually blocks the
                // click.
                requireView().findViewById<ConstraintLayout>(R.id.container_button_go_to_food_delivery_methods).alpha = if (it) 1f else 0.5f
            }

            requireView().findViewById<TextView>(R.id.textView_go_to_food_delivery_methods).text = "К меню"
        } else {
            // Other methods make the button active at once and hide any pickup selection left from
            // an earlier takeaway choice.
            requireView().findViewById<TextView>(R.id.textView_go_to_food_delivery_methods).text = "Далее"
            requireView().findViewById<ConstraintLayout>(R.id.container_button_go_to_food_delivery_methods).alpha = 1f
            clearData("delivery")
        }

        requireView().findViewById<ConstraintLayout>(R.id.container_button_go_to_food_delivery_methods).visible(true)

        //скрыть recycler
        val recyclerFoodDeliveryMethods = requireView().findViewById<RecyclerView>(R.id.recycler_food_delivery_methods)
        val imageArrowDeliveryMethods = requireView().findViewById<ImageView>(R.id.image_arrow_delivery_methods)
        // The method list is open when one of its items is clicked, so toggling it here closes it.
        visibleRotation(recyclerFoodDeliveryMethods,imageArrowDeliveryMethods )

        requireView().findViewById<TextView>(R.id.text_food_delivery_methods).text = "Выбрано: $item"

        // The listener is replaced on every selection and captures that item. A click on "Навынос"
        // or "Доставка" navigates, and any other item does nothing.
        requireView().findViewById<LinearLayout>(R.id.go_to_food_delivery_methods).setOnClickListener {
            if (item == "Навынос"){
                Log.i("tag", """Навынос.
                        |cashStationId - ${viewModel.selectedCashStationId} 
                        |selectedItemName - ${viewModel.selectedItemName}
                        |selectedItemNameSector - ${viewModel.selectedItemNameSector}
                        |selectedItemFloor - ${viewModel.selectedItemFloor}
                        |nameSector - ${viewModel.selectedItemName}
                        |routeImage - ${viewModel.selectedItemRouteImage}""".trimMargin())

                // gotoMenu becomes true only after a sector click has filled the selection fields.
                if (gotoMenu){
                    // Null fields are saved as empty strings, and a null floor becomes 0. For
                    // example, selectedItemFloor = null is stored as "0".
                    viewModel.saveStationIdAndPint(
                        viewModel.selectedItemName ?: "",
                        viewModel.selectedItemNameSector ?: "",
                        (viewModel.selectedItemFloor ?: 0).toString()
                        )
                    // Replaces the main container with FoodFragment under the back-stack name
                    // "food". The !! relies on selectedItemName having been set by the sector
                    // click that enabled gotoMenu.
                    requireActivity().supportFragmentManager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).replace(
                        R.id.main_container,
                        FoodFragment.newInstance(
                                viewModel.selectedCashStationId,
                            viewModel.selectedItemName,
                            viewModel.selectedItemName!!,
                            viewModel.selectedItemFloor,
                            viewModel.selectedItemRouteImage,
                            false
                        )
                    ).addToBackStack("food").commit()

                    //очистка данных
                    clearData("delivery")
                    // Runs after the "delivery" reset, which clears the floor, so it also drops
                    // the sector fields and turns showGotoMenu off for the next visit.
                    clearData("floor")
                }
            }else if (item == "Доставка"){
                //доставка на месте
                requireActivity().supportFragmentManager.beginTransaction()
                    .addToBackStack(null)
                    .replace(R.id.main_container, OnSiteDeliveryFragment())
                    .commit()
            }
        }
    }

    /**
     * Shows the error text in a notice dialog through the activity's fragment manager.
     */
    fun onErrorLoadPickupPoints(error: String){
        val supportFragmentManager = requireActivity().supportFragmentManager
        showCustomDialogNotice("Ошибка", error, supportFragmentManager)
    }

    /*
    * Отображение меню выбора еды или окна, что магазин еды неактивен
    * @param(isShow) - Показывать (true) или нет (false)
    * */
    fun showDeliveryMethods(isShow: Boolean){
        //обертка меню с выбором еды
        requireView().findViewById<NestedScrollView>(R.id.common_container_food_delivery_methods).visible(isShow)
        //обертка всплывающего окна об отрицательном ответе
        requireView().findViewById<ConstraintLayout>(R.id.container_food_not_available).visible(!isShow)
    }

    /**
     * The toolbar lives inside an included view, so it is found by searching within
     * delivery_methods_food_toolbar. Each call sets the title, the back icon and the back action.
     */
    fun initToolbar(toolbarTitle: String){
        //кнопка назад
        val cFoodToolbarText = requireView().findViewById<View>(R.id.delivery_methods_food_toolbar)
            .findViewById<TextView>(R.id.common_custom_toolbar_text)
        cFoodToolbarText.text = toolbarTitle
        requireView().findViewById<View>(R.id.delivery_methods_food_toolbar)
            .findViewById<Toolbar>(R.id.common_custom_toolbar)
            .setNavigationIcon(R.drawable.ic_arrow_left)
        requireView().findViewById<View>(R.id.delivery_methods_food_toolbar)
            .findViewById<Toolbar>(R.id.common_custom_toolbar).setNavigationOnClickListener {
                // Back pops the activity's back stack, returning to whatever transaction opened
                // this fragment.
                requireActivity().supportFragmentManager.popBackStack()
            }
    }
}
