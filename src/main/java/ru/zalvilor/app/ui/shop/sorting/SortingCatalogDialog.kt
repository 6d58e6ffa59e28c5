/*
 * Shows three catalog sort options in a bottom sheet and reports the one the user taps.
 * onViewCreated gets SortingShopViewModel and collects its uiState, so that a stored sorting type
 * highlights its row. It then calls initView, which fills list with row/icon/label triples in a
 * fixed order and attaches the click handlers. A tap runs choiceSortingType, which saves the type
 * through the view model and highlights the row. It then runs choiceAndDismiss, which sends the
 * type as a fragment result under "request_key_shop_catalog" and closes the sheet.
 */
package ru.zalvilor.app.ui.shop.sorting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.coroutines.launch
import ru.zalvilor.app.R
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.profile.authorization.dataStore
import ru.zalvilor.app.ui.shop.sorting.mvvm.SortingShopViewModel
import ru.zalvilor.app.ui.shop.sorting.mvvm.SortingShopViewModelFactory

class SortingCatalogDialog : BottomSheetDialogFragment() {

    lateinit var viewModel: SortingShopViewModel
    /**
     * Positions in this list matter: onLoadSortingType maps index 0, 1 and 2 to date_asc,
     * price_asc and price_desc, so the add order in initView must stay the same.
     */
    val list = arrayListOf<Pair<LinearLayout, Pair<ImageView, TextView>>>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.dialog_catalog_sorting, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val applicationContext = requireContext()
        val dataStoreUser = applicationContext.dataStore
        val repository = UserPreferencesRepository(dataStoreUser)
        val factory = SortingShopViewModelFactory(repository)
        viewModel = ViewModelProvider(this, factory)[SortingShopViewModel::class.java]

        // The collection starts each time the view lifecycle reaches STARTED and is cancelled when
        // it drops below STARTED. A null sortingType leaves the rows as they are.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collect { viewState ->
                    viewState.sortingType?.let { sortingType -> onLoadSortingType(sortingType = sortingType) }
                }
            }
        }

        // view is non-null here, because onViewCreated runs after onCreateView has returned the
        // inflated layout.
        initView()
    }

    /**
     * Every call appends three more entries, so the indexes used by onLoadSortingType hold only
     * for the first call.
     */
    fun initView() {
        list.add(
            element = Pair(
                first = view!!.findViewById(R.id.sorting_by_news_linearLayout),
                second = Pair(
                    first = view!!.findViewById(R.id.sorting_by_news_image_imageView),
                    second = view!!.findViewById(R.id.sorting_by_news_image_textView)
                )
            )
        )

        list.add(
            element = Pair(
                first = view!!.findViewById(R.id.sorting_by_price_up_linearLayout),
                second = Pair(
                    first = view!!.findViewById(R.id.sorting_by_price_up_image_imageView),
                    second = view!!.findViewById(R.id.sorting_by_price_up_image_textView)
                )
            )
        )

        list.add(
            element = Pair(
                first = view!!.findViewById(R.id.sorting_by_price_down_linearLayout),
                second = Pair(
                    first = view!!.findViewById(R.id.sorting_by_price_down_image_imageView),
                    second = view!!.findViewById(R.id.sorting_by_price_down_image_textView)
                )
            )
        )

        for (value in list) {
            value.first.setOnClickListener {
                choiceSortingType(item = value)
                // Compares the tapped LinearLayout with each row found by id to choose the sort
                // key. For example, the price-up row sends "price_asc".
                when (value.first) {
                    view!!.findViewById<LinearLayout>(R.id.sorting_by_news_linearLayout) -> {
                        choiceAndDismiss(sortingType = "date_asc")
                    }
                    view!!.findViewById<LinearLayout>(R.id.sorting_by_price_up_linearLayout) -> {
                        choiceAndDismiss(sortingType = "price_asc")
                    }
                    view!!.findViewById<LinearLayout>(R.id.sorting_by_price_down_linearLayout) -> {
                        choiceAndDismiss(sortingType = "price_desc")
                    }
                }
            }
        }
    }

    /**
     * Restores the highlight from a stored key. For example, "price_asc" selects list[1]. A key
     * that matches no branch changes nothing. choiceSortingType also writes the same type back
     * through setSortingType.
     */
    internal fun onLoadSortingType(sortingType: String) {
        when (sortingType) {
            "date_asc" -> {
                choiceSortingType(item = list[0])
            }
            "price_asc" -> {
                choiceSortingType(item = list[1])
            }
            "price_desc" -> {
                choiceSortingType(item = list[2])
            }
        }
    }

    /**
     * The bundle carries the key under "catalog_shop_extra_key" and goes to the listener for this
     * request key on the parent fragment manager. The sheet is dismissed only after the result has
     * been set.
     */
    private fun choiceAndDismiss(sortingType: String) {
        setFragmentResult(
            "request_key_shop_catalog",
            bundleOf("catalog_shop_extra_key" to sortingType)
        )
        dismiss()
    }

    private fun choiceSortingType(
        item: Pair<LinearLayout, Pair<ImageView, TextView>>
    ) {
        when (item.first) {
            view!!.findViewById<LinearLayout>(R.id.sorting_by_news_linearLayout) -> {
                viewModel.setSortingType(sortingType = "date_asc")
            }
            view!!.findViewById<LinearLayout>(R.id.sorting_by_price_up_linearLayout) -> {
                viewModel.setSortingType(sortingType = "price_asc")
            }
            view!!.findViewById<LinearLayout>(R.id.sorting_by_price_down_linearLayout) -> {
                viewModel.setSortingType(sortingType = "price_desc")
            }
        }

        // Exactly one row ends up highlighted, with its icon visible and a red label. Every other
        // row gets GONE (the icon takes no space) and a black label. For example, passing list[2]
        // marks only the price-down row.
        for (value in list) {
            if (value == item) {
                value.second.first.visibility = View.VISIBLE
                value.second.second.setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.red_color)
                )
            } else {
                value.second.first.visibility = View.GONE
                value.second.second.setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.black)
                )
            }
        }
    }

    /**
     * Applies BottomSheetStyle as the dialog's theme.
     */
    override fun getTheme() = R.style.BottomSheetStyle
}
