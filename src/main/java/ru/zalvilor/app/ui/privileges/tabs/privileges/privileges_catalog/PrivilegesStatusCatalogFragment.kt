/*
 * Shows a catalog of products for points in a two-column grid, sorted by price, with an optional
 * price-range filter. The product container and status id arrive in the arguments bundle built by
 * newInstance. onViewCreated reads them, fills the grid and finds the catalog's lowest and highest
 * prices. The filter button opens a dialog seeded with the current filter and those bounds, and
 * registers this fragment as its target. getFilter then swaps the adapter's items, so it relies on
 * initRV having run first; the button is hidden for an empty catalog.
 */
package ru.zalvilor.app.ui.privileges.tabs.privileges.privileges_catalog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.floatingactionbutton.FloatingActionButton

import ru.zalvilor.app.R
import ru.zalvilor.app.domain.privileges.ContainerProductForPoints
import ru.zalvilor.app.domain.privileges.ProductForPoints
import ru.zalvilor.app.ui.privileges.tabs.privileges.privileges_catalog.adapter.PrivilegesCatalogItemAdapter

/**
 * Keys of the arguments bundle written by newInstance.
 */
const val CATALOG_CONTAINER = "CATALOG_CONTAINER"
const val CATALOG_IS_CLOSE = "CATALOG_IS_CLOSE"
const val CATALOG_STATUS_ID = "CATALOG_STATUS_ID"

class PrivilegesStatusCatalogFragment : Fragment(),
    PrivilegesFilterListener {

    lateinit var adapter: PrivilegesCatalogItemAdapter
    var items: List<ProductForPoints> = listOf()
    /**
     * Current filter bounds; -1 stands for "no filter" and is also what a null bound becomes in
     * getFilter.
     */
    var minPrice: Int = -1
    var maxPrice: Int = -1
    /**
     * Lowest and highest product prices in the catalog, kept at -1 until onViewCreated finds a
     * non-empty list.
     */
    var minProductPrice: Int = -1
    var maxProductPrice: Int = -1

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_priveleges_status_catalog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<FloatingActionButton>(R.id.privileges_catalog_filter_floatingActionButton)
            .setOnClickListener {
                val filterDialog = FilterPrivilegesCatalogDialog.newInstance(
                    minPrice,
                    maxPrice,
                    minProductPrice,
                    maxProductPrice
                )
                filterDialog.setTargetFragment(this, 0)
                filterDialog.show(requireFragmentManager(), "filter")
            }

        // Requires the container under CATALOG_CONTAINER, as newInstance always puts it; the cast
        // throws otherwise.
        with(requireArguments().getSerializable(CATALOG_CONTAINER) as ContainerProductForPoints) {
            items = this.products
        }
        if (items.isNotEmpty()) {
            val statusId = requireArguments().getInt(CATALOG_STATUS_ID)
            initRV(items, statusId)
            view.findViewById<FloatingActionButton>(R.id.privileges_catalog_filter_floatingActionButton).visibility =
                View.VISIBLE
            // Price bounds of the catalog, offered as limits in the filter dialog
            minProductPrice = items[0].price.toInt()
            maxProductPrice = items[0].price.toInt()
            // For prices 300, 100, 500 both bounds start at 300, then 100 lowers the minimum and
            // 500 raises the maximum, giving 100..500. An else-if is enough because both bounds
            // start at the first price, so no price can exceed the maximum and undercut the
            // minimum at once.
            for (item in items) {
                if (item.price.toInt() > maxProductPrice) {
                    maxProductPrice = item.price.toInt()
                } else if (item.price.toInt() < minProductPrice) {
                    minProductPrice = item.price.toInt()
                }
            }
        } else {
            view.findViewById<FloatingActionButton>(R.id.privileges_catalog_filter_floatingActionButton).visibility =
                View.GONE
        }

    }

    fun initRV(list: List<ProductForPoints>, statusId: Int) {

        // Ascending price order, the same order getFilter uses, so filtering never reshuffles the
        // grid.
        adapter = PrivilegesCatalogItemAdapter(list.sortedBy {
            it.price
        }, statusId)
        // view is non-null only after onCreateView, so this must be called from onViewCreated or
        // later.
        view!!.findViewById<RecyclerView>(R.id.privilegesCatalogRecyclerView).let {
            it.layoutManager = GridLayoutManager(context, 2)
            it.adapter = adapter
        }
    }

    companion object {
        fun newInstance(
            item: ContainerProductForPoints,
            statusId: Int,
            isClose: Boolean = false,
        ): PrivilegesStatusCatalogFragment {
            return PrivilegesStatusCatalogFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(CATALOG_CONTAINER, item)
                    putInt(CATALOG_STATUS_ID, statusId)
                    putBoolean(CATALOG_IS_CLOSE, isClose)
                }
            }
        }
    }


    /**
     * With bounds 100 and 400, items priced 100 to 400 inclusive are shown in ascending order. If
     * no item falls in the range, the adapter keeps whatever it showed before.
     */
    override fun getFilter(minPrice: Int?, maxPrice: Int?) {
        this.minPrice = minPrice ?: -1
        this.maxPrice = maxPrice ?: -1

        // -1 means no price filter: show the whole catalog
        if (this.minPrice == -1 || this.maxPrice == -1) {
            adapter.setItems(
                items.sortedBy {
                    it.price
                }
            )
            return
        }

        val filteredList = items.filter {
            it.price.toInt() >= minPrice!! && it.price.toInt() <= maxPrice!!
        }
        if (filteredList.isNotEmpty()) {
            adapter.setItems(
                filteredList.sortedBy {
                    it.price
                }
            )
        }
    }
}
