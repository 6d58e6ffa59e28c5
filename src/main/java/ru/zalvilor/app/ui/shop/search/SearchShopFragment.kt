/*
 * Shows shop search results for a query and live name suggestions while the user types.
 * onViewCreated reads the stored token first and only then calls initView, which wires the
 * SearchView to the presenter and runs an initial search for the query passed in the arguments.
 * The presenter answers through onLoadSearchShopList, which fills the two-column result grid, and
 * through onLoadQuery, which fills the suggestion list and the not-found message. Tapping a
 * suggestion copies it into the SearchView and requests the full result list for it.
 */
@file:JvmName("SearchShopFragmentKt")

package ru.zalvilor.app.ui.shop.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.arellomobile.mvp.MvpAppCompatFragment
import com.arellomobile.mvp.presenter.InjectPresenter

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

import ru.zalvilor.app.R
import ru.zalvilor.app.domain.shop.ShopCatalogItem
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.main.MainActivity
import ru.zalvilor.app.ui.profile.authorization.dataStore
import ru.zalvilor.app.ui.shop.adapter.SearchAdapter
import ru.zalvilor.app.ui.shop.adapter.TextAdapter
import ru.zalvilor.app.ui.shop.search.mvp.SearchShopMvpView
import ru.zalvilor.app.ui.shop.search.mvp.SearchShopPresenter
import ru.zalvilor.app.ui.shop.shop_detail_item.ShopDetailItemFragment

/**
 * Argument key written by newInstance and read by initView for the first search.
 */
const val QUERY = "QUERY"

class SearchShopFragment : MvpAppCompatFragment(), SearchShopMvpView {

    companion object {
        @JvmStatic
        fun newInstance(query: String): SearchShopFragment {
            // The query goes into the fragment arguments rather than a field, so the framework
            // keeps it when it recreates the fragment.
            return SearchShopFragment().apply {
                arguments = Bundle().apply {
                    putString(QUERY, query)
                }
            }
        }
    }

    /**
     * The library's binder for this fragment assigns this field. It must not be read before that
     * binding has happened.
     */
    @InjectPresenter
    lateinit var presenter: SearchShopPresenter

    lateinit var adapter: TextAdapter
    lateinit var suggestionAdapter: TextAdapter

    /**
     * Empty until the coroutine in onViewCreated reads the stored token, which then starts
     * initView, so every request sends the stored token.
     */
    var hawkToken = ""

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_search_shop, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Load the stored auth token asynchronously
        viewLifecycleOwner.lifecycleScope.launch {
            // first() takes the first stored value and then stops collecting. The launch runs in
            // the view's lifecycle scope, so it is cancelled if the view is destroyed before the
            // token arrives.
            hawkToken = UserPreferencesRepository(requireContext().dataStore).getToken().first()
            initView()
        }
    }

    fun initView(){
        // The tap callback receives the chosen suggestion text. It is posted to the UI thread
        // because it touches the SearchView.
        suggestionAdapter = TextAdapter(listOf()) { selectedItem ->
            requireActivity().runOnUiThread{
                view!!.findViewById<SearchView>(R.id.catalog_searchView).setQuery(selectedItem, true)
                presenter.getShopList(selectedItem, hawkToken)
            }
        }
        view!!.findViewById<RecyclerView>(R.id.catalog_suggestion_recyclerView).adapter = suggestionAdapter
        view!!.findViewById<RecyclerView>(R.id.catalog_suggestion_recyclerView).layoutManager =
            LinearLayoutManager(activity)
        view!!.findViewById<SearchView>(R.id.catalog_searchView)
        .setOnCloseListener {
            suggestionAdapter.setItems(listOf())
            false
        }
        view!!.findViewById<SearchView>(R.id.catalog_searchView)
            .setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String?): Boolean {

                    // Queries shorter than 3 characters clear the results instead of searching
                    if (query.toString().length < 3) {
                        suggestionAdapter.setItems(listOf())
                        view!!.findViewById<LinearLayout>(R.id.catalog_search_not_found_linearLayout).isVisible =
                            false
                        view!!.findViewById<ConstraintLayout>(R.id.search_suggestion_constraintLayout).isVisible =
                            false
                    } else {
                        presenter.getShopList(query.toString(), hawkToken)
                    }
                    // Returning false leaves the SearchView to perform its default submit action
                    // as well.
                    return false
                }

                // Typed text of three or more characters asks for suggestions. Shorter text hides
                // the suggestion panel and the not-found message, for example after the text is
                // deleted back to two characters.
                override fun onQueryTextChange(newText: String?): Boolean {

                    if (newText.toString().length < 3) {
                        suggestionAdapter.setItems(listOf())
                        view!!.findViewById<LinearLayout>(R.id.catalog_search_not_found_linearLayout).isVisible =
                            false
                        view!!.findViewById<ConstraintLayout>(R.id.search_suggestion_constraintLayout).isVisible =
                            false
                    } else {
                        presenter.getSuggestionList(newText.toString(), hawkToken)
                    }
                    return false
                }
            })
            // The initial search runs without the three-character check, so an empty or short
            // argument is still sent to the presenter.
            val query = requireArguments().getString(QUERY, "")
            presenter.getShopList(query, hawkToken)
    }

    /**
     * A non-empty response hides the no-data and suggestion panels and shows a two-column grid. A
     * tapped item opens its detail screen with the "TOOLBAR_NAME" argument, which falls back to ""
     * because newInstance never sets it.
     */
    override fun onLoadSearchShopList(response: List<ShopCatalogItem>) {
        if (response.isNotEmpty()) {
            view!!.findViewById<View>(R.id.catalog_no_data).isVisible = false
            view!!.findViewById<ConstraintLayout>(R.id.search_suggestion_constraintLayout).isVisible = false
            view!!.findViewById<RecyclerView>(R.id.catalog_recyclerView).layoutManager =
                GridLayoutManager(context, 2)
            view!!.findViewById<RecyclerView>(R.id.catalog_recyclerView).adapter =
                SearchAdapter(ArrayList(response)) { id ->
                    (activity as MainActivity).replaceFragmentShop(ShopDetailItemFragment.newInstance(
                        id,
                        requireArguments().getString("TOOLBAR_NAME", ""),
                        ""
                    ))
                }
        } else {
            // An empty response shows the no-data view and installs an empty adapter so earlier
            // results disappear. The layout manager set by an earlier successful load is kept.
            view!!.findViewById<ConstraintLayout>(R.id.search_suggestion_constraintLayout).isVisible = false
            view!!.findViewById<View>(R.id.catalog_no_data).isVisible = true
            view!!.findViewById<RecyclerView>(R.id.catalog_recyclerView).adapter =
                SearchAdapter(ArrayList()) { id ->
                    (activity as MainActivity).replaceFragmentShop(ShopDetailItemFragment.newInstance(
                        id,
                        requireArguments().getString("TOOLBAR_NAME", ""),
                        ""
                    ))
                }
        }
    }

    /**
     * Reports suggestions for a query. The panel is shown even when there are no names, because an
     * empty response is what reveals the not-found message with the query quoted in it.
     */
    override fun onLoadQuery(query: String, response: List<ShopCatalogItem>) {

        view!!.findViewById<ConstraintLayout>(R.id.search_suggestion_constraintLayout).isVisible = true
        val arr = mutableListOf<String>()
        response.map {
            arr.add(it.name)
        }
        suggestionAdapter.setItems(arr)
                if (response.isEmpty()) {
                    view!!.findViewById<LinearLayout>(R.id.catalog_search_not_found_linearLayout).isVisible = true
                    view!!.findViewById<TextView>(R.id.catalog_search_not_found_textView).text =
                        "К сожалению, по запросу “$query” нет результатов.\n" +
                                "Попробуйте ввести другое слово в поиск"
                } else {
                    view!!.findViewById<LinearLayout>(R.id.catalog_search_not_found_linearLayout).isVisible =
                        false
                }

    }

    override fun onError() {

    }
}
