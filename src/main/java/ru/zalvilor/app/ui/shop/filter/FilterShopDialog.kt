/*
 * Bottom-sheet dialog in which the user picks catalogue filters for a URL, with the choice handed
 * back to the target fragment through FilterListener. The starting selection comes in the
 * arguments Bundle, and initView copies it into the companion's working lists. The presenter's
 * filter definitions then become chip groups, a colour grid and a price range bar in
 * onLoadFilters. Every edit runs checkFilter, which shows the apply button only when the selection
 * differs from the arguments and requests a product count for that button. Apply sends the lists
 * to the target; clear sends nulls.
 */
package ru.zalvilor.app.ui.shop.filter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatDialog
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.appyvet.materialrangebar.RangeBar
import com.arellomobile.mvp.presenter.InjectPresenter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.chip.Chip
import java.util.Collections
import java.util.TreeMap
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.roundToInt
import kotlinx.android.synthetic.main.dialog_filter_catalog.*
import ru.zalvilor.app.R
import ru.zalvilor.app.data.preferences.Preferences
import ru.zalvilor.app.domain.shop.filter.FILTERS
import ru.zalvilor.app.domain.shop.filter.Filter
import ru.zalvilor.app.ui.player.mvp.MvpBottomSheetDialogFragment
import ru.zalvilor.app.ui.shop.filter.adapter.ColorAdapter
import ru.zalvilor.app.ui.shop.filter.mvp.FilterShopMvp
import ru.zalvilor.app.ui.shop.filter.mvp.FilterShopPresenter


/**
 * Keys for the arguments Bundle; the code below writes and reads them through string literals with
 * the same text.
 */
const val FILTER_URL = "FILTER_URL"
const val FILTER_SECTION = "FILTER_SECTION"
const val FILTER_SIZE = "FILTER_SIZE"
const val FILTER_BRAND = "FILTER_BRAND"
const val FILTER_PLAYER = "FILTER_PLAYER"
const val FILTER_COLOR = "FILTER_COLOR"
const val FILTER_COLLECTION = "FILTER_COLLECTION"
const val FILTER_GENDER = "FILTER_GENDER"
const val FILTER_MIN_PRICE = "FILTER_MIN_PRICE"
const val FILTER_MAX_PRICE = "FILTER_MAX_PRICE"

/**
 * Implements FilterShopMvp so the presenter can push filter definitions, product counts and errors
 * back into this view.
 */
class FilterShopDialog : MvpBottomSheetDialogFragment(), FilterShopMvp {

    companion object {

        /**
         * Packs the URL and the current selection into the arguments. Null lists and prices are
         * stored as null, and initView and checkFilter read them back as empty.
         */
        fun newInstance(
            url: String,
            section: ArrayList<String>? = null,
            collection: ArrayList<String>?  = null,
            color: ArrayList<String>? = null,
            gender: ArrayList<String>? = null,
            size: ArrayList<String>? = null,
            brand: ArrayList<String>? = null,
            player: ArrayList<String>? = null,
            minPrice: String? = null,
            maxPrice: String? = null
        ): FilterShopDialog {
            val fragment = FilterShopDialog()

            val args = Bundle()
            args.putString("FILTER_URL", url)
            args.putStringArrayList("FILTER_SECTION", section)
            args.putStringArrayList("FILTER_COLLECTION", collection)
            args.putStringArrayList("FILTER_COLOR", color)
            args.putStringArrayList("FILTER_GENDER", gender)
            args.putStringArrayList("FILTER_SIZE", size)
            args.putStringArrayList("FILTER_BRAND", brand)
            args.putStringArrayList("FILTER_PLAYER", player)
            args.putString("FILTER_MIN_PRICE", minPrice)
            args.putString("FILTER_MAX_PRICE", maxPrice)

            fragment.arguments = args
            return fragment
        }

        /**
         * Working selection, kept in the companion so it belongs to the class rather than to one
         * dialog. initView replaces each list with a new one whenever a dialog's view is built.
         * The chips, the colour adapter and the range bar all edit these lists.
         */
        var filterSectionList = ArrayList<String>()
        var filterCollectionList = ArrayList<String>()
        var filterColorList = ArrayList<String>()
        var filterGenderList = ArrayList<String>()
        var filterSizeList = ArrayList<String>()
        var filterBrandList = ArrayList<String>()
        var filterPlayerList = ArrayList<String>()
        /**
         * Null until initView runs. After that, "" means no bound was chosen, which matches the ""
         * fallback that checkFilter uses for the arguments.
         */
        var filterMinPrice: String? = null
        var filterMaxPrice: String? = null
    }

    /**
     * Kept so that clearFilter can point the adapter at the new colour list.
     */
    var adapter: ColorAdapter? = null

    override fun getTheme(): Int = R.style.BottomSheetStyle

    @InjectPresenter
    lateinit var presenter: FilterShopPresenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.dialog_filter_catalog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Expand the bottom sheet to its full height once it is shown
        dialog!!.setOnShowListener{ dialoge ->
            val d = dialoge as AppCompatDialog
            // design_bottom_sheet is the Material container that holds the sheet content. Setting
            // peekHeight to its current height makes the collapsed state show all of the sheet.
            val bottomSheetInternal = d.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
            val parent = bottomSheetInternal.parent as CoordinatorLayout
            val behaviour = BottomSheetBehavior.from(bottomSheetInternal)
            behaviour.peekHeight = bottomSheetInternal.height
            // Asks for a new layout so that the changed peek height takes effect.
            parent.parent.requestLayout()
        }
        // initView has to run before the presenter call, because it fills the lists that
        // onLoadFilters reads to pre-check chips.
        initView()
        presenter.getListFilters(requireArguments().getString("FILTER_URL", ""))
    }

    /**
     * Resets the working selection from the arguments, runs the first checkFilter, and wires the
     * clear button and every section header.
     */
    fun initView() {
        filterSectionList = ArrayList<String>()
        filterCollectionList = ArrayList<String>()
        filterColorList = ArrayList<String>()
        filterGenderList = ArrayList<String>()
        filterSizeList = ArrayList<String>()
        filterSectionList = ArrayList<String>()
        filterBrandList = ArrayList<String>()
        filterPlayerList = ArrayList<String>()

        // A missing price becomes "". When nothing has changed, checkFilter then compares "" with
        // its own "" fallback and finds them equal.
        filterMaxPrice = requireArguments().getString("FILTER_MAX_PRICE") ?: ""
        filterMinPrice = requireArguments().getString("FILTER_MIN_PRICE") ?: ""

        // Copies the Bundle lists instead of aliasing them. add and remove then change only the
        // working lists, and the arguments keep the starting selection for checkFilter to compare
        // against.
        requireArguments().getStringArrayList("FILTER_SECTION")?.let { list ->
            list.map {
                filterSectionList.add(it)
            }
        }

        requireArguments().getStringArrayList("FILTER_COLLECTION")?.let { list ->
            list.map {
                filterCollectionList.add(it)
            }
        }

        requireArguments().getStringArrayList("FILTER_COLOR")?.let { list ->
            list.map {
                filterColorList.add(it)
            }
        }

        requireArguments().getStringArrayList("FILTER_GENDER")?.let { list ->
            list.map {
                filterGenderList.add(it)
            }
        }

        requireArguments().getStringArrayList("FILTER_SIZE")?.let { list ->
            list.map {
                filterSizeList.add(it)
            }
        }

        requireArguments().getStringArrayList("FILTER_BRAND")?.let { list ->
            list.map {
                filterBrandList.add(it)
            }
        }

        requireArguments().getStringArrayList("FILTER_PLAYER")?.let { list ->
            list.map {
                filterPlayerList.add(it)
            }
        }

        // The lists were just copied from the arguments, so this first check hides the apply
        // button and requests the count for the starting selection.
        checkFilter()

        // Resets the selection, reloads the filter definitions, collapses every open group,
        // reports an all-null filter to the target and closes the dialog.
        filter_clear_textView.setOnClickListener {
            clearFilter()
            clearFilterGroup(filter_products_chipGroup, filter_products_imageView)
            clearFilterGroup(filter_section_chipGroup, filter_section_imageView)
            clearFilterGroup(filter_size_chipGroup, filter_size_imageView)
            clearFilterGroup(price_filter_constraintLayout, filter_price_imageView)
            clearFilterGroup(filter_collection_chipGroup, filter_collection_imageView)
            clearFilterGroup(filter_color_group_linearLayout, filter_color_imageView)
            clearFilterGroup(filter_brand_chipGroup, filter_brand_imageView)
            clearFilterGroup(filter_player_chipGroup, filter_player_imageView)
            (targetFragment as FilterListener?)?.getFilter(null, null, null, null, null, null, null, null, null)
            dismiss()
        }

        // Each header toggles the group below it. filter_products holds the "section" chips and
        // filter_section holds the "gender" chips, as onLoadFilters builds them.
        filter_products_linearLayout.setOnClickListener {
            openCloseFilterCategory(filter_products_chipGroup, filter_products_imageView)
        }

        filter_section_linearLayout.setOnClickListener {
            openCloseFilterCategory(filter_section_chipGroup, filter_section_imageView)
        }

        filter_size_linearLayout.setOnClickListener {
            openCloseFilterCategory(filter_size_chipGroup, filter_size_imageView)
        }

        filter_price_linearLayout.setOnClickListener {
            openCloseFilterCategory(price_filter_constraintLayout, filter_price_imageView)
        }

        filter_collection_linearLayout.setOnClickListener {
            openCloseFilterCategory(filter_collection_chipGroup, filter_collection_imageView)
        }

        filter_color_linearLayout.setOnClickListener {
            openCloseFilterCategory(filter_color_group_linearLayout, filter_color_imageView)
        }

        filter_brand_linearLayout.setOnClickListener {
            openCloseFilterCategory(filter_brand_chipGroup, filter_brand_imageView)
        }

        filter_player_linearLayout.setOnClickListener {
            openCloseFilterCategory(filter_player_chipGroup, filter_player_imageView)
        }
    }

    /**
     * An arrow at 0 degrees marks an open group and -90 a closed one; clearFilterGroup follows the
     * same rule.
     */
    private fun openCloseFilterCategory(filterGroup: View, arrow: ImageView) {
        if (filterGroup.visibility == View.GONE) {
            filterGroup.visibility = View.VISIBLE
            arrow.rotation = 0f
        } else {
            filterGroup.visibility = View.GONE
            arrow.rotation = -90f
        }
    }

    /**
     * Only collapses a group. A group that is already GONE is left alone, so this method never
     * opens one.
     */
    private fun clearFilterGroup(filterGroup: View, arrow: ImageView) {
        if (filterGroup.visibility == View.VISIBLE) {
            filterGroup.visibility = View.GONE
            arrow.rotation = -90f
        }
    }

    override fun onLoadQueryInfo() {
        // Default label of the apply button, Russian for "Apply filter".
        filter_apply_textView.text = "Применить фильтр"
        filter_apply_textView.visibility = View.VISIBLE
    }

    override fun onError() {
    }

    /**
     * Every add and remove helper ends with checkFilter, so each chip toggle refreshes the apply
     * button and requests a new count.
     */
    private fun addSectionFilter(filter: String) {
        filterSectionList.add(filter)
        checkFilter()
    }

    private fun removeSectionFilter(filter: String) {
        // remove drops only the first matching value.
        filterSectionList.remove(filter)
        checkFilter()
    }

    private fun addGenderFilter(filter: String) {
        filterGenderList.add(filter)
        checkFilter()
    }

    private fun removeGenderFilter(filter: String) {
        filterGenderList.remove(filter)
        checkFilter()
    }

    private fun addSizeFilter(filter: String) {
        filterSizeList.add(filter)
        checkFilter()
    }

    private fun removeSizeFilter(filter: String) {
        filterSizeList.remove(filter)
        checkFilter()
    }

    private fun addCollectionFilter(filter: String) {
        filterCollectionList.add(filter)
        checkFilter()
    }

    private fun removeCollectionFilter(filter: String) {
        filterCollectionList.remove(filter)
        checkFilter()
    }

    private fun addBrandFilter(filter: String) {
        filterBrandList.add(filter)
        checkFilter()
    }

    private fun removeBrandFilter(filter: String) {
        filterBrandList.remove(filter)
        checkFilter()
    }

    private fun addPlayerFilter(filter: String) {
        filterPlayerList.add(filter)
        checkFilter()
    }

    private fun removePlayerFilter(filter: String) {
        filterPlayerList.remove(filter)
        checkFilter()
    }

    /**
     * Rereads the arguments on every call and uses them as the baseline. The apply button shows
     * only when some list or price differs from it. Lists are compared after sorting, so order
     * does not matter: arguments [b, a] and a working list [a, b] count as unchanged. The count
     * request runs whether or not anything changed.
     */
    fun checkFilter() {
        val tempSectionList: ArrayList<String> = requireArguments().getStringArrayList("FILTER_SECTION") ?: arrayListOf()
        val tempCollectionList: ArrayList<String> = requireArguments().getStringArrayList("FILTER_COLLECTION") ?: arrayListOf()
        val tempColorList: ArrayList<String> = requireArguments().getStringArrayList("FILTER_COLOR") ?: arrayListOf()
        val tempGenderList: ArrayList<String> = requireArguments().getStringArrayList("FILTER_GENDER") ?: arrayListOf()
        val tempSizeList: ArrayList<String> = requireArguments().getStringArrayList("FILTER_SIZE") ?: arrayListOf()
        val tempBrandList: ArrayList<String> = requireArguments().getStringArrayList("FILTER_BRAND") ?: arrayListOf()
        val tempPlayerList: ArrayList<String> = requireArguments().getStringArrayList("FILTER_PLAYER") ?: arrayListOf()

        // Every comparison is evaluated, since isNonEqualsList sorts both lists
        if ((isNonEqualsList(tempSectionList, filterSectionList) or
                        isNonEqualsList(tempCollectionList, filterCollectionList) or
                        isNonEqualsList(tempColorList, filterColorList) or
                        isNonEqualsList(tempGenderList, filterGenderList) or
                        isNonEqualsList(tempBrandList, filterBrandList) or
                        isNonEqualsList(tempPlayerList, filterPlayerList) or
                        isNonEqualsList(tempSizeList, filterSizeList)) or
                ((requireArguments().getString("FILTER_MIN_PRICE") ?: "") != filterMinPrice) or
                ((requireArguments().getString("FILTER_MAX_PRICE") ?: "") != filterMaxPrice)) {
            showButtonApply(true)
        } else {
            showButtonApply(false)
        }
        // The presenter gets the shop session id stored in Preferences, sent as the cookie string
        // PHPSESSID=<id>.
        presenter.getProductCount("PHPSESSID=" + Preferences(requireContext()).getShopSessionId(),
                requireArguments().getString("FILTER_URL", ""),
                filterSectionList,
                filterCollectionList,
                filterColorList,
                filterGenderList,
                filterSizeList,
                filterBrandList,
                filterPlayerList,
                filterMinPrice,
                filterMaxPrice)
    }

    /**
     * Installs a new click listener every time the button is shown. Hiding the button changes only
     * its visibility and leaves the last listener attached.
     */
    private fun showButtonApply(isShow: Boolean) {
        if (isShow) {
            filter_apply_textView.visibility = View.VISIBLE
            // On apply, the current lists and prices go to the target fragment, if there is one,
            // and the dialog closes.
            filter_apply_textView.setOnClickListener {
                val filterMap = TreeMap<String, String?>()
                if (!filterSectionList.isEmpty()) {
                    filterSectionList.map { filterMap.put("section[]", it) }
                }
                if (!filterGenderList.isEmpty()) {
                    filterGenderList.map { filterMap.put("gender[]", it) }
                }
                if (!filterSizeList.isEmpty()) {
                    filterSizeList.map { filterMap.put("size[]", it) }
                }
                if (!filterCollectionList.isEmpty()) {
                    filterCollectionList.map { filterMap.put("collection[]", it) }
                }
                if (!filterColorList.isEmpty()) {
                    filterColorList.map { filterMap.put("color[]", it) }
                }
                if (!filterBrandList.isEmpty()) {
                    filterBrandList.map { filterMap.put("brand[]", it) }
                }
                if (!filterPlayerList.isEmpty()) {
                    filterPlayerList.map { filterMap.put("player[]", it) }
                }
                if (!filterMinPrice.isNullOrEmpty()) {
                    filterMap.put("price_low", filterMinPrice.toString())
                }
                if (!filterMaxPrice.isNullOrEmpty()) {
                    filterMap.put("price_high", filterMinPrice.toString())
                }
                (targetFragment as FilterListener?)?.getFilter(filterSectionList,
                        filterCollectionList,
                        filterColorList,
                        filterGenderList,
                        filterSizeList,
                        filterBrandList,
                        filterPlayerList,
                        filterMinPrice,
                        filterMaxPrice)
                dismiss()
            }
        } else {
            filter_apply_textView.visibility = View.GONE
        }
    }

    /**
     * Builds one control per filter definition, matched by its exact lowercase code; unknown codes
     * are skipped. Each chip group is cleared first, so a second load, such as the one clearFilter
     * starts, replaces the chips rather than adding copies. A definition's chips are used when
     * present, otherwise its options.
     */
    override fun onLoadFilters(filter: Filter) {
        filter.let {
            it.FILTERS.map { filters ->
                when (filters.code) {
                    "player" -> {
                        filter_player_chipGroup.removeAllViews()
                        filters.chips?.let {
                            it.map { chip ->
                                val chipView = layoutInflater.inflate(R.layout.item_chip_filter, null, false) as Chip
                                chipView.text = chip.label
                                if (filterPlayerList.contains(chip.value)) {
                                    chipView.isChecked = true
                                }
                                // The listener is attached after the pre-check, so restoring a
                                // saved value does not fire add and put it into the list a second
                                // time.
                                chipView.setOnCheckedChangeListener { _, isChecked ->
                                    if (isChecked) {
                                        addPlayerFilter(chip.value)
                                    } else {
                                        removePlayerFilter(chip.value)
                                    }
                                }
                                filter_player_chipGroup.addView(chipView)
                            }
                        } ?: filters.options?.map { option ->
                                val chipView = layoutInflater.inflate(R.layout.item_chip_filter, null, false) as Chip
                                chipView.text = option.label
                                if (filterPlayerList.contains(option.value)) {
                                    chipView.isChecked = true
                                }
                                chipView.setOnCheckedChangeListener { _, isChecked ->
                                    if (isChecked) {
                                        addPlayerFilter(option.value)
                                    } else {
                                        removePlayerFilter(option.value)
                                    }
                                }
                                filter_player_chipGroup.addView(chipView)
                            } ?: filters.colors
                    }
                    "price" -> {
                        // The range bar is configured only when both bounds are non-zero;
                        // otherwise it keeps whatever state it had before.
                        if (filters.lowValue != 0 && filters.highValue != 0) {
                            filter_price_rangebar.tickStart = 0f
                            // Each tick is 10 currency units. Example: lowValue 500 and highValue
                            // 3000 give ceil(2500 / 10) = 250 ticks, and the pins start at both
                            // ends.
                            filter_price_rangebar.tickEnd = ceil((filters.highValue - filters.lowValue) / 10.0).roundToInt().toFloat()
                            // The pins start at the two ends and cover the full range, unless
                            // saved prices move them further down.
                            filter_price_rangebar.setRangePinsByIndices(
                                filter_price_rangebar.tickStart.toInt(),
                                filter_price_rangebar.tickEnd.toInt()
                            )

                            // The labels show the saved prices when there are any, and otherwise
                            // the definition's bounds.
                            if (!filterMinPrice.isNullOrEmpty()) {
                                left_range_bar_textView.text = filterMinPrice + " ₽"
                            } else {
                                left_range_bar_textView.text = filters.lowValue.toString() + " ₽"
                            }
                            if (!filterMaxPrice.isNullOrEmpty()) {
                                right_range_bar_textView.text = filterMaxPrice + " ₽"
                            } else {
                                right_range_bar_textView.text = filters.highValue.toString() + " ₽"
                            }
                            if (!filterMaxPrice.isNullOrEmpty() && !filterMinPrice.isNullOrEmpty()) {
                                // Turns saved prices back into pin indices by reversing the
                                // listener's index * 10 + lowLimit. Example: lowLimit 500 and a
                                // saved minimum of 1200 give (1200 - 500) / 10 = 70. Integer
                                // division drops any remainder below 10. The pins move only when
                                // both prices are set.
                                filter_price_rangebar.setRangePinsByIndices(
                                    (filterMinPrice!!.toInt() - filters.lowLimit) / 10,
                                    (filterMaxPrice!!.toInt() - filters.lowLimit) / 10
                                )
                            }

                            filter_price_rangebar.setOnRangeBarChangeListener(object :
                                RangeBar.OnRangeBarChangeListener {
                                override fun onRangeChangeListener(
                                    rangeBar: RangeBar?, leftPinIndex: Int,
                                    rightPinIndex: Int, leftPinValue: String?, rightPinValue: String?
                                ) {
                                    // Every pin move rewrites both prices and both labels from the
                                    // indices. Example: lowLimit 0 and index 25 give 250.
                                    filterMinPrice = (leftPinIndex * 10 + filters.lowLimit).toString()
                                    filterMaxPrice = (rightPinIndex * 10 + filters.lowLimit).toString()
                                    right_range_bar_textView.text = (rightPinIndex * 10 + filters.lowLimit).toString() + " ₽"
                                    left_range_bar_textView.text = (leftPinIndex * 10 + filters.lowLimit).toString() + " ₽"
                                }

                                override fun onTouchStarted(rangeBar: RangeBar?) {
                                }

                                // The count is refreshed once, when the drag ends, and not on
                                // every intermediate pin move.
                                override fun onTouchEnded(rangeBar: RangeBar?) {
                                    checkFilter()
                                }
                            })
                        }
                    }
                    "color" -> {
                        filters.colors?.let {
                            filter_color_recyclerView.layoutManager = GridLayoutManager(context, 5)
                            // The adapter gets the working colour list itself rather than a copy.
                            // Taps on a swatch edit filterColorList directly and then call
                            // checkFilter. The grid shows five swatches per row.
                            adapter = ColorAdapter(ArrayList(it), filterColorList) { checkFilter() }
                            filter_color_recyclerView.adapter = adapter
                        }
                    }
                    "brand" -> {
                        // Same pattern as the player chips, but it edits filterBrandList.
                        filter_brand_chipGroup.removeAllViews()
                        filters.chips?.let {
                            it.map { chip ->
                                val chipView = layoutInflater.inflate(R.layout.item_chip_filter, null, false) as Chip
                                chipView.text = chip.label
                                if (filterBrandList.contains(chip.value)) {
                                    chipView.isChecked = true
                                }
                                chipView.setOnCheckedChangeListener { _, isChecked ->
                                    if (isChecked) {
                                        addBrandFilter(chip.value)

                                    } else {
                                        removeBrandFilter(chip.value)
                                    }
                                }
                                filter_brand_chipGroup.addView(chipView)
                            }
                        } ?: filters.options?.map { option ->
                                val chipView = layoutInflater.inflate(R.layout.item_chip_filter, null, false) as Chip
                                chipView.text = option.label

                                if (filterBrandList.contains(option.value)) {
                                    chipView.isChecked = true
                                }
                                chipView.setOnCheckedChangeListener { _, isChecked ->
                                    if (isChecked) {
                                        addBrandFilter(option.value)
                                    } else {
                                        removeBrandFilter(option.value)
                                    }
                                }
                                filter_brand_chipGroup.addView(chipView)
                            } ?: filters.colors
                    }
                    "gender" -> {
                        // Gender chips go into filter_section_chipGroup. The section header
                        // toggles that group, and the gender visibility check below shows it.
                        filter_section_chipGroup.removeAllViews()
                        filters.chips?.let {
                            it.map { chip ->
                                val chipView = layoutInflater.inflate(R.layout.item_chip_filter, null, false) as Chip
                                chipView.text = chip.label
                                if (filterGenderList.contains(chip.value)) {
                                    chipView.isChecked = true
                                }
                                chipView.setOnCheckedChangeListener { _, isChecked ->
                                    if (isChecked) {
                                        addGenderFilter(chip.value)
                                    } else {
                                        removeGenderFilter(chip.value)
                                    }
                                }
                                filter_section_chipGroup.addView(chipView)
                            }
                        } ?: filters.options?.map { option ->
                                val chipView = layoutInflater.inflate(R.layout.item_chip_filter, null, false) as Chip
                                chipView.text = option.label
                                if (filterGenderList.contains(option.value)) {
                                    chipView.isChecked = true
                                }
                                chipView.setOnCheckedChangeListener { _, isChecked ->
                                    if (isChecked) {
                                        addGenderFilter(option.value)

                                    } else {
                                        removeGenderFilter(option.value)
                                    }
                                }
                                filter_section_chipGroup.addView(chipView)
                            } ?: filters.colors
                    }

                    "collection" -> {
                        filter_collection_chipGroup.removeAllViews()
                        filters.chips?.let {
                            it.map { chip ->
                                val chipView = layoutInflater.inflate(R.layout.item_chip_filter, null, false) as Chip
                                chipView.text = chip.label
                                if (filterCollectionList.contains(chip.value)) {
                                    chipView.isChecked = true
                                }
                                chipView.setOnCheckedChangeListener { _, isChecked ->
                                    if (isChecked) {
                                        addCollectionFilter(chip.value)

                                    } else {
                                        removeCollectionFilter(chip.value)
                                    }
                                }
                                filter_collection_chipGroup.addView(chipView)
                            }
                        } ?: filters.options?.map { option ->
                                val chipView = layoutInflater.inflate(R.layout.item_chip_filter, null, false) as Chip
                                chipView.text = option.label
                                if (filterCollectionList.contains(option.value)) {
                                    chipView.isChecked = true
                                }
                                chipView.setOnCheckedChangeListener { _, isChecked ->
                                    if (isChecked) {
                                        addCollectionFilter(option.value)

                                    } else {
                                        removeCollectionFilter(option.value)
                                    }
                                }
                                filter_collection_chipGroup.addView(chipView)
                            } ?: filters.colors
                    }

                    "section" -> {
                        // Section chips go into filter_products_chipGroup, which the products
                        // header toggles.
                        filter_products_chipGroup.removeAllViews()
                        filters.chips?.let {
                            it.map { chip ->
                                val chipView = layoutInflater.inflate(R.layout.item_chip_filter, null, false) as Chip
                                chipView.text = chip.label
                                if (filterSectionList.contains(chip.value)) {
                                    chipView.isChecked = true
                                }
                                chipView.setOnCheckedChangeListener { _, isChecked ->
                                    if (isChecked) {
                                        addSectionFilter(chip.value)

                                    } else {
                                        removeSectionFilter(chip.value)
                                    }
                                }
                                filter_products_chipGroup.addView(chipView)
                            }
                        } ?: filters.options?.let {
                                filter_products_chipGroup.removeAllViews()
                                it.map { option ->
                                    val chipView = layoutInflater.inflate(R.layout.item_chip_filter, null, false) as Chip
                                    chipView.text = option.label
                                    if (filterSectionList.contains(option.value)) {
                                        chipView.isChecked = true
                                    }
                                    chipView.setOnCheckedChangeListener { _, isChecked ->
                                        if (isChecked) {
                                            addSectionFilter(option.value)
                                        } else {
                                            removeSectionFilter(option.value)
                                        }
                                    }
                                    filter_products_chipGroup.addView(chipView)
                                }
                            } ?: filters.colors
                    }
                    "size" -> {
                        // Size chips use their own item_chip_filter_size layout; otherwise the
                        // steps are the same as for the other groups.
                        filter_size_chipGroup.removeAllViews()
                        filters.chips?.let {
                            it.map { chip ->
                                val chipView = layoutInflater.inflate(R.layout.item_chip_filter_size, null, false) as Chip
                                chipView.text = chip.label
                                if (filterSizeList.contains(chip.value)) {
                                    chipView.isChecked = true
                                }
                                chipView.setOnCheckedChangeListener { _, isChecked ->
                                    if (isChecked) {
                                        addSizeFilter(chip.value)

                                    } else {
                                        removeSizeFilter(chip.value)
                                    }
                                }
                                filter_size_chipGroup.addView(chipView)
                            }
                        } ?: filters.options?.map { options ->
                                val chipView = layoutInflater.inflate(R.layout.item_chip_filter_size, null, false) as Chip
                                chipView.text = options.label
                                if (filterSizeList.contains(options.value)) {
                                    chipView.isChecked = true
                                }
                                chipView.setOnCheckedChangeListener { _, isChecked ->
                                    if (isChecked) {
                                        addSizeFilter(options.value)

                                    } else {
                                        removeSizeFilter(options.value)
                                    }
                                }
                                filter_size_chipGroup.addView(chipView)
                            } ?: filters.colors
                    }
                }
            }
            // Each header is shown only if some definition carries its code. This check ignores
            // case, while the when above matches codes exactly.
            val filtersColor = ArrayList<FILTERS>()
            for(f in filter.FILTERS) {
                if (f.code.equals("color", ignoreCase = true)) {
                    filtersColor.add(f)
                    continue
                }
            }
            if (filtersColor.isEmpty()) {
                filter_color_linearLayout.visibility = View.GONE
                filter_color_scrollView.visibility = View.GONE
                filter_color_view.visibility = View.GONE
            } else {
                filter_color_linearLayout.visibility = View.VISIBLE
                filter_color_scrollView.visibility = View.VISIBLE
                filter_color_view.visibility = View.VISIBLE
            }
            val filtersCollection = ArrayList<FILTERS>()
            for(f in filter.FILTERS) {
                if (f.code.equals("collection", ignoreCase = true)) {
                    filtersCollection.add(f)
                    continue
                }
            }
            if (filtersCollection.isEmpty()) {
                filter_collection_linearLayout.visibility = View.GONE
                filter_collection_view.visibility = View.GONE
            } else {
                filter_collection_linearLayout.visibility = View.VISIBLE
                filter_collection_view.visibility = View.VISIBLE
            }
            val filtersSize = ArrayList<FILTERS>()
            for(f in filter.FILTERS) {
                if (f.code.equals("size", ignoreCase = true)) {
                    filtersSize.add(f)
                    continue
                }
            }
            if (filtersSize.isEmpty()) {
                filter_size_linearLayout.visibility = View.GONE
                filter_size_view.visibility = View.GONE
            } else {
                filter_size_linearLayout.visibility = View.VISIBLE
                filter_size_view.visibility = View.VISIBLE
            }
            val filtersGender = ArrayList<FILTERS>()
            for(f in filter.FILTERS) {
                if (f.code.equals("gender", ignoreCase = true)) {
                    filtersGender.add(f)
                    continue
                }
            }
            // A gender definition controls the section header and the gender separator, which
            // matches where the gender chips were placed.
            if (filtersGender.isEmpty()) {
                filter_section_linearLayout.visibility = View.GONE
                filter_gender_view.visibility = View.GONE
            } else {
                filter_section_linearLayout.visibility = View.VISIBLE
                filter_gender_view.visibility = View.VISIBLE
            }
            val filtersSection = ArrayList<FILTERS>()
            for(f in filter.FILTERS) {
                if (f.code.equals("section", ignoreCase = true)) {
                    filtersSection.add(f)
                    continue
                }
            }
            // A section definition controls the products header, whose group holds the section
            // chips.
            if (filtersSection.isEmpty()) {
                filter_products_linearLayout.visibility = View.GONE
                filter_product_view.visibility = View.GONE
            } else {
                filter_products_linearLayout.visibility = View.VISIBLE
                filter_product_view.visibility = View.VISIBLE
            }
            val filtersPrice = ArrayList<FILTERS>()
            for(f in filter.FILTERS) {
                if (f.code.equals("price", ignoreCase = true)) {
                    filtersPrice.add(f)
                    continue
                }
            }
            if (filtersPrice.isEmpty()) {
                filter_price_linearLayout.visibility = View.GONE
                filter_price_view.visibility = View.GONE
            } else {
                filter_price_linearLayout.visibility = View.VISIBLE
                filter_price_view.visibility = View.VISIBLE
            }
            val filtersBrand = ArrayList<FILTERS>()
            for(f in filter.FILTERS) {
                if (f.code.equals("brand", ignoreCase = true)) {
                    filtersBrand.add(f)
                    continue
                }
            }
            if (filtersBrand.isEmpty()) {
                filter_brand_linearLayout.visibility = View.GONE
                filter_brand_view.visibility = View.GONE
            } else {
                filter_brand_linearLayout.visibility = View.VISIBLE
                filter_brand_view.visibility = View.VISIBLE
            }
            val filtersPlayer = ArrayList<FILTERS>()
            for(f in filter.FILTERS) {
                if (f.code.equals("player", ignoreCase = true)) {
                    filtersPlayer.add(f)
                    continue
                }
            }
            // The player header has no separator view to toggle.
            if (filtersPlayer.isEmpty()) {
                filter_player_linearLayout.visibility = View.GONE
            } else {
                filter_player_linearLayout.visibility = View.VISIBLE
            }
        }
    }

    override fun onLoadCountProduct(count: String?) {
        // count must be a numeric string. The label reads "Показать" (Show), then the count, then
        // the noun form chosen by getWord.
        filter_apply_textView.text = "Показать $count " + getWord(count!!.toInt())
    }

    /**
     * Picks the Russian plural form of the noun for count. When the last two digits are 11 to 19,
     * the many form is used. Otherwise a last digit of 2 to 4 gives the few form, 1 gives the
     * singular, and anything else gives the many form. Examples: 21 gives Товар, 23 gives Товара,
     * 112 and 0 give Товаров.
     */
    fun getWord(count: Int): String {
        val wordcase = abs(count) % 100
        val num = wordcase % 10
        if (wordcase > 10 && wordcase < 20) return "Товаров"
        if (num > 1 && num < 5) return "Товара"
        return if (num == 1) "Товар" else "Товаров"
    }

    /**
     * Replaces each list with a new empty one instead of clearing it in place, so lists already
     * passed to the target fragment keep their contents. Both prices become "", the no-bound
     * value. The definitions are requested again so that onLoadFilters rebuilds the chips
     * unchecked. The colour adapter is pointed at the new list so that its taps keep editing the
     * working selection.
     */
    fun clearFilter() {
        filterColorList = ArrayList()
        filterCollectionList = ArrayList()
        filterSizeList = ArrayList()
        filterGenderList = ArrayList()
        filterSectionList = ArrayList()
        filterBrandList = ArrayList()
        filterPlayerList = ArrayList()
        filterMinPrice = ""
        filterMaxPrice = ""
        presenter.getListFilters(requireArguments().getString("FILTER_URL", ""))
        adapter?.selectedColor = filterColorList
    }

    /**
     * Sorts both lists in place and then compares them element by element; true means they differ.
     * As a result, the caller's working lists and argument lists stay sorted afterwards.
     */
    fun isNonEqualsList(listOne: ArrayList<String>, listTwo: ArrayList<String>): Boolean {
        Collections.sort(listOne)
        Collections.sort(listTwo)
        return !listOne.equals(listTwo)
    }
}
