/*
 * Screen for choosing a seat to deliver food to. The user picks a tier, a sector, a row and a seat
 * from four dropdown lists and enters a phone number, then the food menu opens. A ViewModel built
 * on the user preferences DataStore loads the data. The fragment renders its uiState while STARTED
 * and handles one-off effects while RESUMED. Every click and text change goes back to the
 * ViewModel as a call, and the screen only redraws from the state it receives.
 */
package ru.zalvilor.app.ui.food.delivery_methods.on_site_delivery

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import ru.zalvilor.app.R
import ru.zalvilor.app.extensions.visible
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.food.delivery_methods.on_site_delivery.adapters.OnSiteDeliveryDropdownAdapter
import ru.zalvilor.app.ui.food.delivery_methods.on_site_delivery.mvvm.OnSiteDeliveryEffect
import ru.zalvilor.app.ui.food.delivery_methods.on_site_delivery.mvvm.OnSiteDeliveryViewModel
import ru.zalvilor.app.ui.food.delivery_methods.on_site_delivery.mvvm.OnSiteDeliveryViewModelFactory
import ru.zalvilor.app.ui.food.main_food.FoodFragment
import ru.zalvilor.app.ui.main.MainActivity
import ru.zalvilor.app.ui.profile.authorization.getDataStore

class OnSiteDeliveryFragment : Fragment() {
    /**
     * Assigned in onViewCreated before any listener or collector can reach it.
     */
    private lateinit var viewModel: OnSiteDeliveryViewModel

    /**
     * One adapter per dropdown. They are created in onInitView and filled from uiState, and each
     * forwards the tapped item to its own ViewModel selection method.
     */
    private lateinit var tierAdapter: OnSiteDeliveryDropdownAdapter
    private lateinit var sectorAdapter: OnSiteDeliveryDropdownAdapter
    private lateinit var rowAdapter: OnSiteDeliveryDropdownAdapter
    private lateinit var placeAdapter: OnSiteDeliveryDropdownAdapter

    // Heights the lists had in the layout before any fitting to a short item count.
    private val defaultHeights = mutableMapOf<Int, Int>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Throws ClassCastException if the host activity is not MainActivity.
        val localInflater = (activity as MainActivity).getLocalInflater(inflater)
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return localInflater.inflate(R.layout.fragment_on_site_delivery, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val userPreferencesRepository = UserPreferencesRepository(requireContext().getDataStore())
        val factory = OnSiteDeliveryViewModelFactory(userPreferencesRepository)
        // Scoped to this fragment, so the same ViewModel is reused when the view is recreated.
        // fetchData still runs on every view creation, including when the user returns from the
        // food menu.
        viewModel = ViewModelProvider(this, factory)
            .get(OnSiteDeliveryViewModel::class.java)
        viewModel.fetchData()

        viewLifecycleOwner.lifecycleScope.launch {
            // Effects are only collected while the view is RESUMED, and collection stops when it
            // pauses.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.effectFlow.collect { effect ->
                    when (effect) {
                        is OnSiteDeliveryEffect.OnViewExpanded -> {
                            // The index selects which arrow rotates: 1 tier, 2 sector, 3 row, 4
                            // place.
                            visibleAnimation(effect.index, effect.value)
                        }
                        is OnSiteDeliveryEffect.UploadUserNumber -> {
                            view.findViewById<EditText>(R.id.edit_text_phone_on_sit_deliveru)
                                .setText(effect.phoneNumber)
                        }
                        is OnSiteDeliveryEffect.GoToFoodMenu -> {
                         Log.i("tag"," GoToFoodMenu ${effect.tier}")
                            // Replaces main_container with the food menu titled "Доставка -
                            // <tier>" and adds it to the back stack. Pressing back destroys that
                            // menu and rebuilds this view, which runs onViewCreated again.
                            requireActivity().supportFragmentManager.beginTransaction()
                                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                .replace(R.id.main_container, FoodFragment.newInstance(
                                    nameSector = "Доставка - ${effect.tier}",
                                    fromOnSitDelivery = true))
                                .addToBackStack("food").commit()
                        }
                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // collectLatest drops the rendering of an older state when a newer one arrives.
                // The block never suspends, so in practice each state is drawn in full.
                viewModel.uiState.collectLatest { state ->
                    tierAdapter.setItemsForDisplaying(state.tearList.map {
                        // Throws NullPointerException if any tier has a null name.
                        it.name!!
                    })

                    // A list with fewer than 3 items is shrunk to fit them, for example 2 tiers
                    // give 2 × 44 dp = 88 dp. Otherwise, or when collapsed, the height saved from
                    // the layout is put back.
                    if (state.tearList.size < 3 && state.isTierExpanded) {
                        setLayoutParamsHeight(
                            state.tearList.size,
                            view.findViewById(R.id.recycler_on_site_delivery_tier)
                        )
                    } else {
                        restoreLayoutParamsHeight(
                            view.findViewById(R.id.recycler_on_site_delivery_tier)
                        )
                    }
                    // There is no else branch. While no tier is selected, the sector adapter and
                    // the sector list height keep whatever they had before.
                    state.selectedTier?.let { tier ->

                        sectorAdapter.setItemsForDisplaying(tier.sectors?.map {
                            // Throws NullPointerException if a sector has a null name. A null
                            // sector list shows an empty dropdown.
                            it.sector_name!!
                        } ?: listOf())

                        if (tier.sectors != null && tier.sectors.size < 3 && state.isSectorExpanded) {
                            setLayoutParamsHeight(
                                tier.sectors.size,
                                view.findViewById(R.id.recycler_on_site_delivery_sector)
                            )
                        } else {
                            restoreLayoutParamsHeight(
                                view.findViewById(R.id.recycler_on_site_delivery_sector)
                            )
                        }

                    }
                    // Rows and seats are numbered from 1 up to the sector's maximum. For example,
                    // max_row_num 3 gives "1", "2", "3", and null gives an empty list.
                    state.selectedSector?.let { sector ->
                        rowAdapter.setItemsForDisplaying(List(sector.max_row_num ?: 0) {
                            (it + 1).toString()
                        })
                        placeAdapter.setItemsForDisplaying(List(sector.max_seat_num ?: 0) {
                            (it + 1).toString()
                        })
                        // The same fitting as for tiers, applied to the row count: max_row_num 2
                        // with the row list expanded gives 88 dp.
                        if (sector.max_row_num != null && sector.max_row_num < 3 && state.isRowExpanded) {
                            setLayoutParamsHeight(
                                sector.max_row_num,
                                view.findViewById(R.id.recycler_on_site_delivery_row)
                            )
                        } else {
                            restoreLayoutParamsHeight(
                                view.findViewById(R.id.recycler_on_site_delivery_row)
                            )
                        }
                        if (sector.max_seat_num != null && sector.max_seat_num < 3 && state.isPlaceExpanded) {
                            setLayoutParamsHeight(
                                sector.max_seat_num,
                                view.findViewById(R.id.recycler_on_site_delivery_place)
                            )
                        } else {
                            restoreLayoutParamsHeight(
                                view.findViewById(R.id.recycler_on_site_delivery_place)
                            )
                        }

                    } ?: run {
                        // With no sector selected, both number lists are emptied so that old
                        // numbers cannot be picked.
                        rowAdapter.setItemsForDisplaying(listOf())
                        placeAdapter.setItemsForDisplaying(listOf())
                    }
                    // Each header shows the current choice, or a placeholder word when nothing is
                    // chosen.
                    view.findViewById<TextView>(R.id.text_on_site_delivery_tier).text =
                        state.selectedTier?.name ?: "Ярус"
                    view.findViewById<TextView>(R.id.text_on_site_delivery_sector).text =
                        state.selectedSector?.sector_name ?: "Сектор"
                    view.findViewById<TextView>(R.id.text_on_site_delivery_row).text =
                        state.selectedRow ?: "Ряд"
                    view.findViewById<TextView>(R.id.text_on_site_delivery_place).text =
                        state.selectedSeatPlace ?: "Место"
                    // Fills the summary format with the four choices, using an empty string for
                    // any that is missing.
                    view.findViewById<TextView>(R.id.text_food_on_sit_delivery).text =
                        resources.getString(R.string.format_for_delivery_on_seat_place,
                            state.selectedTier?.name ?: "" ,
                            state.selectedSector?.sector_name ?: "",
                            state.selectedRow ?: "",
                            state.selectedSeatPlace ?: "")

                    // The button to continue is shown only when the ViewModel reports that it may
                    // be used.
                    view.findViewById<ConstraintLayout>(R.id.container_button_go_to_food_on_sit_delivery).visible(state.isNextButtonEnabled)
                    view.findViewById<ProgressBar>(R.id.loading_progressBar).visible(state.isLoading)
                    // The progress bar and the main content swap visibility, so the form stays
                    // hidden while loading.
                    view.findViewById<ConstraintLayout>(R.id.main_container_on_site_delivery).visible(!state.isLoading)
                    // Each dropdown list is shown only while its expanded flag is set.
                    view.findViewById<RecyclerView>(R.id.recycler_on_site_delivery_tier)
                        .visible(state.isTierExpanded)
                    view.findViewById<RecyclerView>(R.id.recycler_on_site_delivery_sector)
                        .visible(state.isSectorExpanded)
                    view.findViewById<RecyclerView>(R.id.recycler_on_site_delivery_row)
                        .visible(state.isRowExpanded)
                    view.findViewById<RecyclerView>(R.id.recycler_on_site_delivery_place)
                        .visible(state.isPlaceExpanded)

                }
            }
        }

        // Runs after both collectors are launched but before they do any work. repeatOnLifecycle
        // waits until the view reaches STARTED, which comes after onViewCreated returns, so the
        // adapters already exist.
        onInitView()
    }

    /**
     * Rotates the chosen arrow to 180° when expanded and back to 0° when collapsed, over 200 ms.
     * An index outside 1–4 does nothing. animate() starts on its own without a start() call.
     */
    private fun visibleAnimation(index: Int, isExpanded: Boolean) {
        when (index) {
            1 -> {
                requireView().findViewById<ImageView>(R.id.imageon_site_delivery_tier).animate()
                    .rotation(if (!isExpanded) 0f else 180f)
                    .setDuration(200)
            }
            2 -> {
                requireView().findViewById<ImageView>(R.id.imageon_site_delivery_sector).animate()
                    .rotation(if (!isExpanded) 0f else 180f)
                    .setDuration(200)
            }
            3 -> {
                requireView().findViewById<ImageView>(R.id.imageon_site_delivery_row).animate()
                    .rotation(if (!isExpanded) 0f else 180f)
                    .setDuration(200)
            }
            4 -> {
                requireView().findViewById<ImageView>(R.id.imageon_site_delivery_place).animate()
                    .rotation(if (!isExpanded) 0f else 180f)
                    .setDuration(200)
            }
        }
    }

    /**
     * Called from onViewCreated, so view is set here and the safe calls below all go through.
     */
    private fun onInitView() {
        initToolbar()
        // Each adapter callback hands the tapped item straight to the matching ViewModel selection
        // method. What appears on screen then comes back through uiState.
        tierAdapter =
            OnSiteDeliveryDropdownAdapter { viewModel.onTierSelected(it) }
        view?.findViewById<RecyclerView>(R.id.recycler_on_site_delivery_tier)?.adapter = tierAdapter

        sectorAdapter =
            OnSiteDeliveryDropdownAdapter { viewModel.onSectorSelected(it) }
        view?.findViewById<RecyclerView>(R.id.recycler_on_site_delivery_sector)?.adapter =
            sectorAdapter
        rowAdapter =
            OnSiteDeliveryDropdownAdapter { viewModel.onRowSelected(it) }
        view?.findViewById<RecyclerView>(R.id.recycler_on_site_delivery_row)?.adapter = rowAdapter

        placeAdapter =
            OnSiteDeliveryDropdownAdapter { viewModel.onSeatPlaceSelected(it) }
        view?.findViewById<RecyclerView>(R.id.recycler_on_site_delivery_place)?.adapter =
            placeAdapter

        // Tapping a header only notifies the ViewModel. Expansion and the arrow rotation come back
        // later as state and effects.
        view?.findViewById<ConstraintLayout>(R.id.container_on_site_delivery_tier)
            ?.setOnClickListener {
                viewModel.onTierClick()
            }
        view?.findViewById<ConstraintLayout>(R.id.container_on_site_delivery_sector)
            ?.setOnClickListener {
                viewModel.onSectorClick()
            }
        view?.findViewById<ConstraintLayout>(R.id.container_on_site_delivery_row)
            ?.setOnClickListener {
                viewModel.onRowClick()
            }
        view?.findViewById<ConstraintLayout>(R.id.container_on_site_delivery_place)
            ?.setOnClickListener {
                viewModel.onPlaceClick()
            }
        view?.findViewById<LinearLayout>(R.id.go_to_food_on_sit_delivery)
            ?.setOnClickListener {
                viewModel.goToFoodMenu()
            }
        // The phone field reports its text to the ViewModel.
        view?.findViewById<EditText>(R.id.edit_text_phone_on_sit_deliveru)
            ?.addTextChangedListener(object: TextWatcher{
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                // Sends the whole current text after each edit. This also fires when the
                // UploadUserNumber effect fills the field, so a loaded number is passed back
                // through updateNumber.
                override fun afterTextChanged(s: Editable?) {
                    viewModel.updateNumber(s.toString())
                }

            })
    }

    /**
     * getOrPut saves the layout's height only the first time a list is shrunk. Later calls
     * therefore never overwrite the original with an already reduced value.
     */
    private fun setLayoutParamsHeight(size: Int, recycler: RecyclerView) {
        defaultHeights.getOrPut(recycler.id) { recycler.layoutParams.height }
        // Allows 44 dp per item and converts to pixels with the screen density. For example, 2
        // items at density 2.0 give 2 × 44 × 2.0 = 176 px.
        recycler.layoutParams.height =
            (size * 44 * (requireContext().resources.displayMetrics.density)).toInt()
    }

    private fun restoreLayoutParamsHeight(recycler: RecyclerView) {
        // Returns early for a list that was never shrunk, because there is no saved height to
        // restore.
        val height = defaultHeights[recycler.id] ?: return
        // Only calls requestLayout when the height actually changes, which avoids a layout pass on
        // every state.
        if (recycler.layoutParams.height != height) {
            recycler.layoutParams.height = height
            recycler.requestLayout()
        }
    }

    /**
     * The toolbar lives inside an included layout, so it is found in two steps, first the include
     * and then the toolbar inside it.
     */
    private fun initToolbar() {
        view?.findViewById<View>(R.id.on_site_delivery_food_toolbar)
            ?.findViewById<Toolbar>(R.id.common_custom_toolbar)?.setNavigationIcon(R.drawable.ic_arrow_left)
        view?.findViewById<View>(R.id.on_site_delivery_food_toolbar)
            ?.findViewById<Toolbar>(R.id.common_custom_toolbar)
            ?.setNavigationOnClickListener {
                // The back arrow pops the fragment back stack and does not finish the activity.
                requireActivity().supportFragmentManager.popBackStack()
            }
        view?.findViewById<View>(R.id.on_site_delivery_food_toolbar)
            ?.findViewById<TextView>(R.id.common_custom_toolbar_text)
            ?.text = "Выберите место доставки"
    }

    /**
     * Creates the fragment with an empty arguments bundle, since the screen takes no parameters.
     */
    companion object {
        @JvmStatic
        fun newInstance() =
            OnSiteDeliveryFragment().apply {
                arguments = Bundle().apply {
                }
            }
    }
}
