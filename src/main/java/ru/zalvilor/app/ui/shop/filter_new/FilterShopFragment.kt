/*
 * Shows the shop's filter screen: collapsible lists of checkable options for each filter group,
 * plus a price range slider, all built from the state that FilterShopViewModel publishes. The
 * views and adapters are wired first. The view model is then fetched and, on first use, asked to
 * load filters for the catalog named in the arguments. While the view is started, each uiState
 * emission shows progress or the loaded lists, then redraws the price block, group visibility and
 * which lists are expanded. Taps and slider releases write the chosen values into the view model
 * and call updateFilters; apply and clear hand transferFilters output to the activity-scoped
 * SharedFilterShopViewModel and pop the back stack.
 */
package ru.zalvilor.app.ui.shop.filter_new

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.util.Log
import com.google.android.material.slider.RangeSlider
import kotlinx.coroutines.launch
import ru.zalvilor.app.R
import ru.zalvilor.app.domain.shop.filter_new.FilterShopPrice
import ru.zalvilor.app.domain.shop.filter_new.LabelCodeFilter
import ru.zalvilor.app.domain.shop.filter_new.Option
import ru.zalvilor.app.extensions.visible
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.main.MainActivity
import ru.zalvilor.app.ui.main_page.mvp.DataState
import ru.zalvilor.app.ui.profile.authorization.dataStore
import ru.zalvilor.app.ui.shop.filter_new.adapters.FilterShopCommonAdapter
import ru.zalvilor.app.ui.shop.filter_new.mvvm.FilterShopViewModel
import ru.zalvilor.app.ui.shop.filter_new.mvvm.FilterShopViewModelFactory
import ru.zalvilor.app.ui.shop.filter_new.mvvm.SharedFilterShopViewModel


private const val CATALOG_NAME = "catalog_name"

class FilterShopFragment : Fragment() {

    /**
     * Its filter collections and price fields hold the working selection, which the adapters and
     * the slider edit directly.
     */
    lateinit var viewModel: FilterShopViewModel
    /**
     * It comes from the activity's ViewModelProvider, so it outlives this fragment, and its
     * filtersShop value stays readable by other fragments of the same activity after the pop.
     */
    private lateinit var sharedViewModel: SharedFilterShopViewModel

    /**
     * There is one adapter per option group; each callback adds or removes the tapped value in the
     * matching view model collection and then refreshes.
     */
    private lateinit var categoriesAdapter: FilterShopCommonAdapter
    private lateinit var genderAdapter: FilterShopCommonAdapter
    private lateinit var sizeAdapter: FilterShopCommonAdapter
    private lateinit var colorAdapter: FilterShopCommonAdapter
    private lateinit var collectionAdapter: FilterShopCommonAdapter

    companion object {
        /**
         * Stores the catalog name under the key that onViewCreated reads back; a fragment created
         * without these arguments makes requireArguments throw.
         */
        @JvmStatic
        fun newInstance(catalogName: String) =
            FilterShopFragment()
                .apply {
                    arguments = Bundle().apply {
                        putString("catalog_name", catalogName)
                    }
                }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_filter_shop, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as MainActivity).toolbar.visibility = GONE
        // Progress stays on screen until a Success state arrives.
        isShowProgress(true)
        // onInitView must run before the state collector starts, because onLoadFilters uses the
        // lateinit adapters it creates and would otherwise throw.
        onInitView()
        // The factory gives the view model access to user preferences stored in the app's
        // DataStore.
        val factory = FilterShopViewModelFactory(UserPreferencesRepository(requireContext().dataStore))
        // Obtaining the view model through a ViewModelProvider keeps the same instance across
        // configuration changes.
        viewModel = ViewModelProvider(this, factory).get(FilterShopViewModel::class.java)
        sharedViewModel = ViewModelProvider(requireActivity()).get(SharedFilterShopViewModel::class.java)
        val catalogName = requireArguments().getString("catalog_name")
        // Without a catalog name, no filters are requested and the progress bar stays up. A view
        // model kept from an earlier view already holds the filters and the user's selection.
        if (catalogName != null && viewModel.catalogNameShop.isEmpty()){
            viewModel.catalogNameShop = catalogName
            viewModel.getFilters()
        }

        // repeatOnLifecycle cancels collection when the view drops below STARTED and restarts it
        // on return, so updates run only while the view is at least started.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collect { uiState->
                    when (uiState.listOption) {
                        is DataState.Default -> {

                        }
                        is DataState.Error -> {
                            // An error leaves the progress bar up and the option lists hidden.
                            isShowProgress(true)
                        }
                        is DataState.Loading -> {
                            isShowProgress(true)
                        }
                        is DataState.Success -> {
                            // The lists are filled before the progress bar is swapped for the
                            // scroll container.
                            onLoadFilters(uiState.listOption.data)
                            isShowProgress(false)
                        }
                        else -> {}
                    }
                    // These three calls run on every emission, whatever state listOption is in.
                    onLoadFilterPrice(uiState.priceFilter)
                    visibleFilters(uiState.visibilityFilter)
                    openApplyFilter(uiState.openApplyFilter)
                }
            }
        }
    }

    /**
     * Each group header toggles its list between VISIBLE and GONE; a list that is INVISIBLE does
     * not count as gone, so a tap hides it.
     */
    private fun onInitView() {

        requireView().findViewById<ImageView>(R.id.image_close_filters).setOnClickListener {
            requireActivity().supportFragmentManager.popBackStack()
        }

        // Clearing resets the view model first and then publishes transferFilters(false), so
        // listeners receive the cleared selection before the screen closes.
        requireView().findViewById<TextView>(R.id.text_clearing_filter).setOnClickListener {
            viewModel.clearFilters()
            sharedViewModel.filtersShop.value = viewModel.transferFilters(false)
            requireActivity().supportFragmentManager.popBackStack()
        }
        // Apply publishes the current selection through transferFilters(true) without clearing it,
        // then closes the screen.
        requireView().findViewById<TextView>(R.id.text_apply_filters).setOnClickListener {
            sharedViewModel.filtersShop.value = viewModel.transferFilters(true)
            requireActivity().supportFragmentManager.popBackStack()
        }


        requireView().findViewById<ConstraintLayout>(R.id.container_categories_shop_filter)
            .setOnClickListener {
                requireView().findViewById<RecyclerView>(R.id.recycler_categories_shop_filter).visibility =
        if (requireView().findViewById<RecyclerView>(R.id.recycler_categories_shop_filter).isGone) VISIBLE else GONE
            }

        // The callback receives the option value and its new checked state; adding it to
        // sectionFilter on select and removing it on deselect keeps the collection in step with
        // the checkboxes.
        categoriesAdapter = FilterShopCommonAdapter { idCategories, isSelected ->
            if (isSelected)
                viewModel.sectionFilter.add(idCategories)
            else viewModel.sectionFilter.remove(idCategories)
            viewModel.updateFilters()
        }
        requireView().findViewById<RecyclerView>(R.id.recycler_categories_shop_filter).adapter = categoriesAdapter

        requireView().findViewById<ConstraintLayout>(R.id.container_gender_shop_filter)
            .setOnClickListener {
                requireView().findViewById<RecyclerView>(R.id.recycler_gender_shop_filter).visibility =
        if (requireView().findViewById<RecyclerView>(R.id.recycler_gender_shop_filter).isGone) VISIBLE else GONE
            }

        genderAdapter = FilterShopCommonAdapter { idGender, isSelected ->
            if (isSelected)
                viewModel.genderFilter.add(idGender)
            else viewModel.genderFilter.remove(idGender)
            viewModel.updateFilters()
        }
            requireView().findViewById<RecyclerView>(R.id.recycler_gender_shop_filter).adapter = genderAdapter

        requireView().findViewById<ConstraintLayout>(R.id.container_size_shop_filter)
            .setOnClickListener {
                requireView().findViewById<RecyclerView>(R.id.recycler_size_shop_filter).visibility =
        if (requireView().findViewById<RecyclerView>(R.id.recycler_size_shop_filter).isGone) VISIBLE else GONE
            }
        // The parameter name idGender is reused in the size, color and collection callbacks; it
        // holds the tapped option's value.
        sizeAdapter = FilterShopCommonAdapter { idGender, isSelected ->
            if (isSelected)
                viewModel.sizeFilter.add(idGender)
            else viewModel.sizeFilter.remove(idGender)
            viewModel.updateFilters()
        }
        requireView().findViewById<RecyclerView>(R.id.recycler_size_shop_filter).adapter = sizeAdapter

        requireView().findViewById<ConstraintLayout>(R.id.container_color_shop_filter)
            .setOnClickListener {
                requireView().findViewById<RecyclerView>(R.id.recycler_color_shop_filter).visibility =
        if (requireView().findViewById<RecyclerView>(R.id.recycler_color_shop_filter).isGone) VISIBLE else GONE
            }

        // onLoadFilters sets the color flag for color options, so these rows show swatches instead
        // of counters.
        colorAdapter = FilterShopCommonAdapter { idGender, isSelected ->
            if (isSelected)
                viewModel.colorFilter.add(idGender)
            else viewModel.colorFilter.remove(idGender)
            viewModel.updateFilters()
        }
        requireView().findViewById<RecyclerView>(R.id.recycler_color_shop_filter).adapter = colorAdapter

        requireView().findViewById<ConstraintLayout>(R.id.container_collection_shop_filter)
            .setOnClickListener {
                requireView().findViewById<RecyclerView>(R.id.recycler_collection_shop_filter).visibility =
        if (requireView().findViewById<RecyclerView>(R.id.recycler_collection_shop_filter).isGone) VISIBLE else GONE
            }
        collectionAdapter = FilterShopCommonAdapter { idGender, isSelected ->
            if (isSelected)
                viewModel.collectionFilter.add(idGender)
            else
                viewModel.collectionFilter.remove(idGender)
            viewModel.updateFilters()
        }
        requireView().findViewById<RecyclerView>(R.id.recycler_collection_shop_filter).adapter = collectionAdapter
    }

    /**
     * Shows or hides the five group headers by position: categories, gender, size, color,
     * collection. A list of any other length, empty included, changes nothing.
     */
    private fun visibleFilters(listFilter: List<Boolean>){
        if (listFilter.isNotEmpty() && listFilter.size == 5){
            requireView().findViewById<ConstraintLayout>(R.id.container_categories_shop_filter).visible(listFilter[0])
            requireView().findViewById<ConstraintLayout>(R.id.container_gender_shop_filter).visible(listFilter[1])
            requireView().findViewById<ConstraintLayout>(R.id.container_size_shop_filter).visible(listFilter[2])
            requireView().findViewById<ConstraintLayout>(R.id.container_color_shop_filter).visible(listFilter[3])
            requireView().findViewById<ConstraintLayout>(R.id.container_collection_shop_filter).visible(listFilter[4])
        }
    }

    /**
     * Uses the same index order as visibleFilters but applies it to the option lists, so each
     * emission resets which groups are expanded from view model state and overrides header taps
     * made since the last one.
     */
    private fun openApplyFilter(openApplyFilter: List<Boolean>){
        if (openApplyFilter.isNotEmpty() && openApplyFilter.size == 5){
            requireView().findViewById<RecyclerView>(R.id.recycler_categories_shop_filter).visible(openApplyFilter[0])
            requireView().findViewById<RecyclerView>(R.id.recycler_gender_shop_filter).visible(openApplyFilter[1])
            requireView().findViewById<RecyclerView>(R.id.recycler_size_shop_filter).visible(openApplyFilter[2])
            requireView().findViewById<RecyclerView>(R.id.recycler_color_shop_filter).visible(openApplyFilter[3])
            requireView().findViewById<RecyclerView>(R.id.recycler_collection_shop_filter).visible(openApplyFilter[4])
        }
    }

    /**
     * Routes each pair to its adapter by code and sets the header text to the label, or to an
     * empty string when the label is null. Codes other than these five are ignored; if a code
     * appears twice, the later options win.
     */
    private fun onLoadFilters(listOption: List<Pair<LabelCodeFilter, List<Option>>>){
        listOption.forEach {
            when (it.first.code){
                "gender" -> {
                    genderAdapter.setFilters(it.second)
                    requireView().findViewById<TextView>(R.id.text_gender_shop_filter).text = it.first.label ?: ""
                }
                "section" -> {
                    categoriesAdapter.setFilters(it.second)
                    requireView().findViewById<TextView>(R.id.text_categories_shop_filter).text = it.first.label ?: ""
                }
                "size" -> {
                    sizeAdapter.setFilters(it.second)
                    requireView().findViewById<TextView>(R.id.text_size_shop_filter).text = it.first.label ?: ""
                }
                "color" -> {
                    colorAdapter.setFilters(it.second, true)
                    requireView().findViewById<TextView>(R.id.text_color_shop_filter).text = it.first.label ?: ""
                }
                "collection" -> {
                    collectionAdapter.setFilters(it.second)
                    requireView().findViewById<TextView>(R.id.text_collection_shop_filter).text = it.first.label ?: ""

                }
            }
        }
    }

    /**
     * With a price filter, shows the price header with its toggle, label and range slider; with
     * null, hides the whole price block.
     */
    private fun onLoadFilterPrice(priceFilter: FilterShopPrice?){
        if (priceFilter != null){
            requireView().findViewById<ConstraintLayout>(R.id.container_price_shop_filter).visibility = VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.container_price_shop_filter).setOnClickListener {
                requireView().findViewById<ConstraintLayout>(R.id.container_slider_shop_filter).visibility =
                        if (requireView().findViewById<ConstraintLayout>(R.id.container_slider_shop_filter).isGone) VISIBLE else GONE
            }
            requireView().findViewById<TextView>(R.id.text_price_shop_filter).text = priceFilter.label ?: "Цена"
            // The received values are only shown; the view model's price bounds are not set here.
            val priceLowLimit = (priceFilter.lowLimit ?: 0).toFloat()
            // Each missing bound or value falls back to 0 before conversion to Float.
            val priceHighLimit = (priceFilter.highLimit ?: 0).toFloat()
            val priceLowValue = (priceFilter.lowValue ?: 0).toFloat()
            val priceHighValue = (priceFilter.highValue ?: 0).toFloat()
            // The slider area starts collapsed when the selection spans the full range and open
            // when it is narrowed; for example, with limits 100..5000, values 100..5000 hide it
            // and values 500..5000 show it.
            if ((priceLowValue.toFloat() == priceLowLimit.toFloat() )&& (priceHighValue.toFloat() == priceHighLimit.toFloat())){
                requireView().findViewById<ConstraintLayout>(R.id.container_slider_shop_filter).visibility = GONE
            }else{
                requireView().findViewById<ConstraintLayout>(R.id.container_slider_shop_filter).visibility = VISIBLE
            }

            // The range bounds are set before the values, so the clamped pair below is placed
            // within them.
            requireView().findViewById<RangeSlider>(R.id.seek_bar_filter_shop_price).valueFrom = priceLowLimit.toFloat()
            requireView().findViewById<RangeSlider>(R.id.seek_bar_filter_shop_price).valueTo = priceHighLimit.toFloat()

            // Clamp the selected values into the slider range
            var minValue = if (priceLowValue < priceLowLimit) priceLowLimit else priceLowValue
            // Example with limits 100..5000: a low of 50 becomes 100 and a low of 6000 becomes
            // 5000; a high of 7000 becomes 5000 and a high of 20 becomes 100. The pair itself is
            // not reordered.
            if (priceLowValue > priceHighLimit) minValue = priceHighLimit
            var maxValue = if (priceHighValue > priceHighLimit) priceHighLimit else priceHighValue
            if (priceHighValue < priceLowLimit) maxValue = priceLowLimit
            requireView().findViewById<RangeSlider>(R.id.seek_bar_filter_shop_price).setValues(minValue, maxValue)
            // The labels show the clamped values truncated toward zero by toInt.
            requireView().findViewById<TextView>(R.id.text_slider_from_filter_shop).text = minValue.toInt().toString()
            requireView().findViewById<TextView>(R.id.text_slider_to_filter_shop).text = maxValue.toInt().toString()

            Log.i("tag", "onLoadFilterPrice viewModel ${viewModel.priceLowFilter} // ${viewModel.priceHighFilter} /// priceLowLimit $priceLowLimit / priceHighLimit $priceHighLimit/ priceLowValue $priceLowValue" +
                    " /  priceHighValue $priceHighValue //minValue $minValue / maxValue $maxValue")

            // Listeners are cleared first because this method runs on every uiState emission;
            // without this, each emission would add another listener and multiply the
            // updateFilters calls.
            requireView().findViewById<RangeSlider>(R.id.seek_bar_filter_shop_price).clearOnChangeListeners()
            requireView().findViewById<RangeSlider>(R.id.seek_bar_filter_shop_price).clearOnSliderTouchListeners()
            // Dragging only updates the two labels live; values[0] is the low thumb and values[1]
            // is the high thumb.
            requireView().findViewById<RangeSlider>(R.id.seek_bar_filter_shop_price).addOnChangeListener { slider, value, fromUser ->
                val views = slider.values
                requireView().findViewById<TextView>(R.id.text_slider_from_filter_shop).text = views[0].toInt().toString()
                requireView().findViewById<TextView>(R.id.text_slider_to_filter_shop).text = views[1].toInt().toString()
            }
            requireView().findViewById<RangeSlider>(R.id.seek_bar_filter_shop_price).addOnSliderTouchListener(object :
                RangeSlider.OnSliderTouchListener{
                    override fun onStartTrackingTouch(slider: RangeSlider) {}

                    // The view model is updated once per release rather than on every drag step,
                    // which keeps updateFilters to one call per gesture.
                    override fun onStopTrackingTouch(slider: RangeSlider) {
                        val views = slider.values
                        viewModel.priceLowFilter = views[0].toInt()
                        viewModel.priceHighFilter = views[1].toInt()
                        viewModel.updateFilters()
                        Log.i("tag", "onStopTrackingTouch ${views.toString()}")
                    }

                })


        }else{
            requireView().findViewById<ConstraintLayout>(R.id.container_price_shop_filter).visibility = GONE
        }
    }

    /**
     * The progress bar and the scroll container are set to opposite visibility: one shown, the
     * other hidden.
     */
    private fun isShowProgress(isShow: Boolean){
        requireView().findViewById<ProgressBar>(R.id.progress_bar_filter_shop).visible(isShow)
        requireView().findViewById<NestedScrollView>(R.id.common_container_filter_shop).visible(!isShow)
    }
}
