/*
 * Lets the user pick a pickup point by floor and then opens the food menu. After the view is
 * created, it builds a fragment-scoped view model, collects its cash-station state and asks it to
 * load. A successful load becomes one ViewPager tab per floor, each a PickupPointFloorFragment. An
 * error shows a notice dialog once per error object. The chosen point lives in companion fields
 * and a shared LiveData; once both are set, a go-to-menu bar appears, whose button saves the
 * choice and replaces the main container with FoodFragment.
 */
package ru.zalvilor.app.ui.food.delivery_methods.pickup_point

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import java.util.ArrayList
import kotlin.Pair
import kotlinx.coroutines.launch
import ru.zalvilor.app.R
import ru.zalvilor.app.common.showCustomDialogNotice
import ru.zalvilor.app.extensions.toast
import ru.zalvilor.app.extensions.visible
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.common.ShownFragmentPagerAdapter
import ru.zalvilor.app.ui.food.delivery_methods.pickup_point.adapter.PickupPoint
import ru.zalvilor.app.ui.food.delivery_methods.pickup_point.adapter.PickupPointFloorSectionContainer
import ru.zalvilor.app.ui.food.delivery_methods.pickup_point.mvp.PickupPointViewModel
import ru.zalvilor.app.ui.food.delivery_methods.pickup_point.mvp.PickupPointViewModelFactory
import ru.zalvilor.app.ui.food.main_food.FoodFragment
import ru.zalvilor.app.ui.main.MainActivity
import ru.zalvilor.app.ui.main_page.mvp.DataState
import ru.zalvilor.app.ui.profile.authorization.dataStore

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class PickupPointFragment : Fragment() {
    private var param1: String? = null
    private var param2: String? = null

    lateinit var viewModel: PickupPointViewModel
    /**
     * Holds the last Error object already shown, compared by identity, so the same object arriving
     * again opens no second dialog, while a new Error object does.
     */
    private var shownPickupPointsError: Any? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keys absent from the arguments leave the fields null.
        arguments?.let {
            param1 = it.getString("param1")
            param2 = it.getString("param2")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflation goes through the host's getLocalInflater, so the cast throws if the host is
        // not MainActivity.
        return (activity as MainActivity).getLocalInflater(inflater)
            .inflate(R.layout.fragment_pickup_point, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The factory supplies a preferences repository backed by the context's dataStore; the
        // view model is scoped to this fragment.
        viewModel = ViewModelProvider(
            this,
            PickupPointViewModelFactory(
                UserPreferencesRepository(requireContext().dataStore)
            )
        )[PickupPointViewModel::class.java]

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled below STARTED and restarted on return, so a state can arrive
            // again; Success then rebuilds the tabs, and Error is filtered by identity.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.cashStationState.collect {
                    when (it) {
                        is DataState.Default -> Unit
                        is DataState.Error -> if (it !== shownPickupPointsError) {
                            shownPickupPointsError = it
                            onErrorLoadPickupPoints(it.error)
                        }
                        is DataState.Loading -> Unit
                        is DataState.Success -> onLoadPickupPoints(it.data)
                    }
                }
            }
        }


        // Runs after the collector is launched, so the load started in initView has a listener for
        // its result.
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Only the selected point is cleared; the name, sector, floor and point LiveData in the
        // companion keep their values for the next instance.
        selectedItem = null
    }

    /**
     * Builds one tab per floor entry, titled with its floor number, so floor 2 gives the title "2
     * этаж".
     */
    fun onLoadPickupPoints(items: ArrayList<PickupPointFloorSectionContainer>) {
        val tabs = ArrayList<Pair<String, Fragment>>()
        items.forEach { floor ->
            val title = "${floor.floor} этаж"
            val fragment = PickupPointFloorFragment.newInstance(floor)
            tabs.add(Pair(title, fragment))
        }
        val tabsAdapter =
            TabPagerAdapter(childFragmentManager, tabs)
        requireView().findViewById<ViewPager>(R.id.pickup_floor_viewPager).adapter = tabsAdapter
        // A single tab uses scrollable mode, which sizes it to its content; several tabs use fixed
        // mode, which spreads them evenly across the width.
        if (tabs.size == 1) {
            requireView().findViewById<TabLayout>(R.id.pickup_floor_tabLayout).tabMode =
                TabLayout.MODE_SCROLLABLE
        } else {
            requireView().findViewById<TabLayout>(R.id.pickup_floor_tabLayout).tabMode =
                TabLayout.MODE_FIXED
        }
        // Creates the tabs from the adapter's page titles.
        requireView().findViewById<TabLayout>(R.id.pickup_floor_tabLayout)
            .setupWithViewPager(requireView().findViewById<ViewPager>(R.id.pickup_floor_viewPager))
        // Selecting or reselecting a tab asks the adapter to refresh that floor's fragment through
        // PickupPointUpdate.
        requireView().findViewById<TabLayout>(R.id.pickup_floor_tabLayout)
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    tabsAdapter.update(tab.position)
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {}
                override fun onTabReselected(tab: TabLayout.Tab?) {
                    tabsAdapter.update(tab!!.position)
                }
            })
    }

    fun onErrorLoadPickupPoints(message: String) {
        // The dialog goes to the activity's fragment manager, not this fragment's child manager.
        showCustomDialogNotice(
            "Ошибка",
            message,
            requireActivity().supportFragmentManager
        )
    }

    /**
     * Starts the load, then wires the selection observer, the go-to-menu button, the toolbar and
     * the message close button; it needs the view and viewModel to exist already.
     */
    fun initView() {
        viewModel.getCashStation()
        // point is a companion LiveData shared by every instance. The bar appears only when both
        // the emitted value and selectedItem are non-null, and its text takes the name from
        // selectedItem, not from the emitted value.
        point.observe(viewLifecycleOwner) { selectedPickUpPoint ->
            if (selectedItem == null || selectedPickUpPoint == null) return@observe

            val conteinerButtonGoToMenu =
                requireView().findViewById<ConstraintLayout>(R.id.container_button_go_to_menu)
            conteinerButtonGoToMenu.visible(true)
            requireView().findViewById<TextView>(R.id.text_pickup_point_info).text =
                "Выбрано: " + selectedItem!!.name
            Log.i("tag", " obf " + selectedItem!!.name + " ///" + selectedItemNameSector + " " )
        }


        requireView().findViewById<LinearLayout>(R.id.pickup_point_go_to_menu).setOnClickListener {

            // When a point is selected, the tap saves the choice and navigates; otherwise it only
            // shows a toast.
            if (selectedItem != null) {


                Log.i(
                    "tag",
                    "pickup_point_go_to_menu." +
                            "\ncashStationId - ${selectedItem!!.cash_station_id} " +

                            "\nselectedItemName - $selectedItemName" +
                            "\nselectedItemNameSector - $selectedItemNameSector" +

                            "\nselectedItemFloor - $selectedItemFloor" +
                            "\nnameSector - ${selectedItem!!.name}" +
                            "\nrouteImage - ${selectedItem!!.route_image}"
                )

                // сохраняем в локальную память id
                viewModel.saveStationId(
                    selectedItem!!.cash_station_id,
                )

                // selectedItemName, selectedItemNameSector and selectedItemFloor must already be
                // set whenever selectedItem is, or these non-null assertions throw.
                viewModel.savePickUpPointInfo(
                    selectedItemName!!,
                    selectedItemNameSector!!,
                    selectedItemFloor!!.toString(),
                )


                // переход в другой фрагмент
                requireActivity().supportFragmentManager
                    .beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .replace(
                        R.id.main_container,
                        FoodFragment.newInstance(
                            selectedItem!!.cash_station_id,
                            selectedItemName!!,
                            selectedItem!!.name,
                            selectedItemFloor!!,
                            selectedItem!!.route_image,
                            false
                        ),
                    )
                    .addToBackStack("food")
                    .commit()


            } else {
                toast("Сначала выберите точку выдачи")
            }
        }
        initToolbar()

        // Only hides the message block, which stays hidden until the view is recreated.
        requireView().findViewById<ImageView>(R.id.image_cross_close_message_food)
            .setOnClickListener {
                val conteinerMessageFood =
                    requireView().findViewById<ConstraintLayout>(R.id.conteiner_message_food)
                conteinerMessageFood.visible(false)
            }
    }

    fun initToolbar() {
        // The navigation arrow pops the activity's back stack rather than this fragment's child
        // stack.
        requireView().findViewById<ConstraintLayout>(R.id.toolbar_container_pickup_point)
            .visible(true)
        requireView().findViewById<TextView>(R.id.text_toolbar_pickup_point).text =
            "Место выдачи заказа"
        requireView().findViewById<Toolbar>(R.id.toolbar_pickup_point)
            .setNavigationIcon(R.drawable.ic_arrow_left)
        requireView().findViewById<Toolbar>(R.id.toolbar_pickup_point)
            .setNavigationOnClickListener { requireActivity().supportFragmentManager.popBackStack() }
    }

    /**
     * Pages are the fragments built in onLoadPickupPoints, taken by position, and their titles
     * come from the same pairs.
     */
    private inner class TabPagerAdapter(fm: FragmentManager,
                                        val tabs: List<Pair<String, Fragment>>,
    ) : ShownFragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            return tabs[position].second
        }

        override fun getCount(): Int {
            return tabs.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return tabs[position].first
        }

        fun update(position: Int) {
            (shown(position) as? PickupPointUpdate)?.update()
        }
    }

    companion object {
        /**
         * These fields are static, so they are shared by all instances and outlive any single
         * fragment.
         */
        var selectedItem: PickupPoint? = null
        var selectedItemName: String? = null//название заведения
        var selectedItemNameSector: String? = null
        var selectedItemFloor: Int? = null

        /**
         * Starts as null, so the observer shows nothing until a non-null point is posted.
         */
        var point: MutableLiveData<PickupPoint?> = MutableLiveData(null)

        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            PickupPointFragment().apply {
                arguments = Bundle().apply {
                    putString("param1", param1)
                    putString("param2", param2)
                }
            }
    }
}
