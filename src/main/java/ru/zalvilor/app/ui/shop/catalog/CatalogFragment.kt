/*
 * Shows one level of the shop: either a list of catalog sections or, when IS_CATALOG is true, a
 * paged two-column product grid with sorting and filters. Two fragment-scoped view models feed it
 * through ShopCatalogStateObserver and ShopCommonStateObserver. These collect each model's uiState
 * while the view is started and call back into the fragment's internal methods. A section tap
 * never changes this instance's arguments; it replaces the screen with a new CatalogFragment from
 * newInstance. Filter choices arrive through the activity-scoped SharedFilterShopViewModel, and
 * each grid rebuild in initRV replaces the collectors held in rvJobs.
 */
package ru.zalvilor.app.ui.shop.catalog

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.paging.LoadState
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.arellomobile.mvp.MvpAppCompatFragment
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ru.zalvilor.app.R
import ru.zalvilor.app.analytics.Analytics
import ru.zalvilor.app.data.preferences.Preferences
import ru.zalvilor.app.domain.analytics.EventShopMerchOpened
import ru.zalvilor.app.domain.shop.Catalog
import ru.zalvilor.app.domain.shop.ShopCatalogItem
import ru.zalvilor.app.extensions.addFragmentWithBackStack
import ru.zalvilor.app.extensions.logInfo
import ru.zalvilor.app.extensions.replaceFragmentShop
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.profile.authorization.AuthorizationActivity
import ru.zalvilor.app.ui.profile.authorization.getDataStore
import ru.zalvilor.app.ui.shop.adapter.BurgerMenuAdapter
import ru.zalvilor.app.ui.shop.adapter.CatalogAdapter
import ru.zalvilor.app.ui.shop.adapter.SecondLevelCatalogAdapter
import ru.zalvilor.app.ui.shop.adapter.ShopItemCatalogAdapter
import ru.zalvilor.app.ui.shop.adapter.ShopSearchAdapter
import ru.zalvilor.app.ui.shop.basket.BasketFragment
import ru.zalvilor.app.ui.shop.catalog.mvp.CatalogShopViewModel
import ru.zalvilor.app.ui.shop.catalog.mvp.CatalogShopViewModelFactory
import ru.zalvilor.app.ui.shop.favourites.FavouritesShopFragment
import ru.zalvilor.app.ui.shop.filter_new.FilterShopFragment
import ru.zalvilor.app.ui.shop.filter_new.mvvm.SavedFiltersShop
import ru.zalvilor.app.ui.shop.filter_new.mvvm.SharedFilterShopViewModel
import ru.zalvilor.app.ui.shop.filter_new.mvvm.SharedFiltersShop
import ru.zalvilor.app.ui.shop.mvvm.CommonShopViewModel
import ru.zalvilor.app.ui.shop.mvvm.CommonShopViewModelFactory
import ru.zalvilor.app.ui.shop.shop_detail_item.ShopDetailItemFragment
import ru.zalvilor.app.ui.shop.sorting.SortingCatalogDialog

// argument keys of the fragment
private const val TOOLBAR_NAME = "TOOLBAR_NAME"
/**
 * True selects the product grid set up by initViewCatalog; false selects the section list from
 * initView.
 */
private const val IS_CATALOG = "IS_CATALOG"
private const val CATALOG_URL = "CATALOG_URL"
/**
 * 1 shows top sections (depth_level 1); any other value filters sections by that depth and by
 * CATALOG_URL, see loadCatalogSecondLevel.
 */
private const val CATALOG_LEVEL = "CATALOG_LEVEL"
/**
 * When true the toolbar shows a back arrow that pops the back stack instead of opening the burger
 * menu; section taps pass the flag on to the next screen.
 */
private const val FROM_MAIN_PAGE = "FROM_MAIN_PAGE"

/**
 * Every argument read goes through requireArguments, so an instance needs arguments, as
 * newInstance sets them, before its view is built.
 */
class CatalogFragment : MvpAppCompatFragment() {

    /**
     * Scoped to this fragment and created lazily on first access, which needs an attached context;
     * internal because the observers and listeners of this package read and write it.
     */
    internal val viewModel: CatalogShopViewModel by viewModels {
        CatalogShopViewModelFactory(
            UserPreferencesRepository(
                requireContext().getDataStore()
            )
        )
    }
	
    /**
     * A separate fragment-scoped model for burger menu sections, search suggestions and favourite
     * changes, so each CatalogFragment in the back stack has its own instance.
     */
    internal val commonViewModel: CommonShopViewModel by viewModels {
        CommonShopViewModelFactory(
            UserPreferencesRepository(requireContext().getDataStore())
        )
    }
	
	/**
	 * Taken from the activity's provider in onViewCreated, so it outlives this fragment and is the
	 * same instance for every fragment asking the activity; reading it earlier throws.
	 */
	private lateinit var sharedViewModel: SharedFilterShopViewModel
    /**
     * Set true when the filter screen is opened from here and false by clearFilters; filtersShop
     * emissions are applied only while it is true, so a value the shared model already holds is
     * ignored until then.
     */
    private var useFilter = false
	/**
	 * A tapped menu entry opens its section list at level 2 with the entry's name as the first
	 * argument.
	 */
	private val adapterBurgerMenu = BurgerMenuAdapter { name: String, url: String ->
		openCatalog(name, 2, url)
	}

	private val adapterSearch = ShopSearchAdapter {
		replaceFragmentShop(ShopDetailItemFragment.newInstance(it.id, it.name, ""))
	}
    lateinit var catalogAdapter: CatalogAdapter
    // Collectors started by the latest initRV call.
    private val rvJobs = mutableListOf<Job>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_catalog, container, false)
    }

    /**
     * sharedViewModel must be assigned before initViewCatalog observes it. Both uiState collectors
     * run only while the view is at least STARTED, and each restart builds a new observer object.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

		sharedViewModel = ViewModelProvider(requireActivity())[SharedFilterShopViewModel::class.java]
		// наблюдаем за списком из view model
		viewLifecycleOwner.lifecycleScope.launch {
			viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
				ShopCatalogStateObserver(this@CatalogFragment).observe()
			}
		}
		// The burger menu's sections and the search suggestions.
		viewLifecycleOwner.lifecycleScope.launch {
			viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
				ShopCommonStateObserver(this@CatalogFragment).observe()
			}
		}
     // An absent URL becomes an empty string, which the catalog view model receives as
     // catalogName.
     val  link =  requireArguments().getString(CATALOG_URL, "")
		viewModel.catalogName = link
		initToolbar()
		initSearchAndBurgerMenu()
        // Progress stays until a result calls showData, showNoData or showError.
        showProgress()
        if (requireArguments().getBoolean(IS_CATALOG)) {
            initViewCatalog()
        } else {
            initView()
			// Resets both the stored and the shared filters to empty whenever a section list is
			// shown.
			clearFilters()
		}
		
		Log.i("tag", "CatalogFragment " + requireArguments().getBoolean(IS_CATALOG))
    }


	/**
	 * Runs on each return to this screen: the search box is emptied, the toolbar is rebound (its
	 * menu is inflated only once, see initToolbar) and the grid's sort label picks up the current
	 * sortingType.
	 */
	override fun onResume() {
		super.onResume()
		Log.i("tag", "onResume CATALOG")
		clearSearch()
		initToolbar()
        if (!requireArguments().getBoolean(IS_CATALOG)) {
            initSortingTextType()
        }
	}
	
	override fun onStop() {
		super.onStop()
	}

    /**
     * Called by SortingResultListener after a new sort is chosen: updates the sort label, returns
     * to page 1 and rebuilds the grid adapter with its collectors.
     */
    internal fun refreshCatalog()
    {
        initSortingTextType()
        viewModel.page = 1
        initRV()
    }


    /**
     * Copies a filter set into the view model and starts again at page 1. Brand and player are
     * always cleared, and prices become strings with null kept as null. getCatalogGroup then
     * reports back through ShopCatalogStateObserver to setEmptyAndSize.
     */
    private fun uploadFilters(filtersShop: SavedFiltersShop)
    {
        viewModel.page = 1
        viewModel.section = filtersShop.sectionFilter
        viewModel.collection = filtersShop.collectionFilter
        viewModel.color = filtersShop.colorFilter
        viewModel.gender = filtersShop.genderFilter
        viewModel.brand = null
        viewModel.player = null
        viewModel.size = filtersShop.sizeFilter
        viewModel.minPrice = filtersShop.priceLowFilter?.toString()
        viewModel.maxPrice = filtersShop.priceHighFilter?.toString()

      val  link =  requireArguments().getString(CATALOG_URL).toString()

        Log.i("tag", "uploadFilters catalog minPrice "+ viewModel.minPrice + " maxPrice " +  viewModel.maxPrice +
         " // priceLowFilter "+ filtersShop.priceLowFilter +  " / " + filtersShop.priceHighFilter +  " ///  link "+ link)
        viewModel.getCatalogGroup()
    }

    // открытие фрагмента - поиск
    private fun initSearchAndBurgerMenu() {
		commonViewModel.getCatalogForBurgerMenu()
		requireView().findViewById<View>(R.id.include_catalog_shop_search_catalog).findViewById<RecyclerView>(R.id.common_shop_suggestion_recyclerView).apply {
			adapter = adapterSearch
			layoutManager = LinearLayoutManager(requireContext())
		}
		requireView().findViewById<View>(R.id.include_catalog_shop_burger_menu).findViewById<RecyclerView>(R.id.recycler_shop_burger_menu).apply {
			adapter = adapterBurgerMenu
			layoutManager = LinearLayoutManager(requireContext())
		}
		// The burger menu's back row pops the activity's fragment back stack.
		requireView().findViewById<ConstraintLayout>(R.id.container_back_shop_burger_menu).apply {
			visibility = View.VISIBLE
			setOnClickListener {
				requireActivity().supportFragmentManager.popBackStack()
			}
		}
		
		// Clears the suggestions; returning false keeps SearchView's own close behaviour.
		requireView().findViewById<View>(R.id.include_catalog_shop_search_catalog).findViewById<SearchView>(R.id.common_catalog_searchView).setOnCloseListener {
			adapterSearch.setItemsShopSearch(emptyList())
			false
		}
		
		requireView().findViewById<View>(R.id.include_catalog_shop_search_catalog).findViewById<SearchView>(R.id.common_catalog_searchView).setOnQueryTextListener(object :
			SearchView.OnQueryTextListener {
			override fun onQueryTextSubmit(query: String?): Boolean {
				return false
			}
			
			override fun onQueryTextChange(newText: String?): Boolean {
				// Queries shorter than 3 characters clear and hide the suggestions. For example,
				// "ab" (2) hides them, while "abc" (3) asks commonViewModel, whose answer reaches
				// onLoadSearchShopList.
				if (newText.toString().length < 3) {
					adapterSearch.setItemsShopSearch(emptyList())
					requireView().findViewById<View>(R.id.include_catalog_shop_search_catalog).findViewById<LinearLayout>(R.id.common_shop_search_not_found).visibility = View.GONE
					requireView().findViewById<View>(R.id.include_catalog_shop_search_catalog).findViewById<ConstraintLayout>(R.id.common_shop_search_suggestion_container).visibility = View.GONE
				} else {
					commonViewModel.getSuggestionListForSearch(newText.toString())
				}
				return false
			}
			
		})
	}
	
	/**
	 * Empties the suggestions and the query without submitting it, then drops the search field's
	 * focus.
	 */
	private fun clearSearch() {
		adapterSearch.setItemsShopSearch(emptyList())
		requireView().findViewById<View>(R.id.include_catalog_shop_search_catalog).findViewById<SearchView>(R.id.common_catalog_searchView).setQuery("", false)
		requireView().findViewById<View>(R.id.include_catalog_shop_search_catalog).findViewById<SearchView>(R.id.common_catalog_searchView).clearFocus()
	}
	
	internal fun onLoadBurgerMenu(listMenu: List<Catalog>) {
		adapterBurgerMenu.setItemsBurger(listMenu)
	}
	
	
	/**
	 * More than 6 suggestions cap the panel at 418 dp converted with the screen density (e.g.
	 * density 2.0 gives 836 px); 6 or fewer wrap their content. An empty list shows the not-found
	 * row with the query formatted into its text.
	 */
	internal fun onLoadSearchShopList(query: String, suggestionList: List<ShopCatalogItem>) {
		requireView().findViewById<View>(R.id.include_catalog_shop_search_catalog).findViewById<ConstraintLayout>(R.id.common_shop_search_suggestion_container).apply {
			visibility = View.VISIBLE
			layoutParams.height = if (suggestionList.size > 6) (418 * requireContext().resources.displayMetrics.density).toInt() else ViewGroup.LayoutParams.WRAP_CONTENT
		}
		adapterSearch.setItemsShopSearch(suggestionList)
		if (suggestionList.isEmpty()) {
			requireView().findViewById<View>(R.id.include_catalog_shop_search_catalog).findViewById<LinearLayout>(R.id.common_shop_search_not_found).visibility = View.VISIBLE
			requireView().findViewById<TextView>(R.id.common_shop_search_not_found_text).text = requireView().findViewById<View>(R.id.include_catalog_shop_search_catalog).resources.getString(R.string.format_for_shop_search_catalog, query)
		} else {
			requireView().findViewById<View>(R.id.include_catalog_shop_search_catalog).findViewById<LinearLayout>(R.id.common_shop_search_not_found).visibility = View.GONE
		}
	}
	
	/**
	 * Replaces this screen with a section list for the given level and URL; fromMainPage keeps its
	 * default false, so the new screen shows the burger icon.
	 */
	private fun openCatalog(toolbarName: String, catalogLevel: Int, catalogUrl: String) {
		replaceFragmentShop(
			newInstance(
				toolbarName = toolbarName,
				isCatalog = false,
				catalogLevel = catalogLevel,
				catalogUrl = catalogUrl
			)
		)
	}
	
    /**
     * Section-list mode: hides the sort bar, resets the shared lastPosition and requests the
     * section list, whose result arrives in onLoadCatalogList.
     */
    fun initView()
    {
        lastPosition = 0


        requireView().findViewById<ConstraintLayout>(R.id.catalog_sort_constraintLayout).visibility = View.GONE
        viewModel.getCatalogList()

        // Opens the filter screen for this URL over main_container, kept on the back stack as
        // "catalog", and sets useFilter.
        requireView().findViewById<ConstraintLayout>(R.id.catalog_filter_container).setOnClickListener {

            val  link =  requireArguments().getString(CATALOG_URL, "")
            addFragmentWithBackStack(
                R.id.main_container,
                FilterShopFragment.newInstance(link),
                0,
                "catalog"
            )
		useFilter = true
		
        }
    }

	/**
	 * Maps the three known sort keys to their labels; any other value, including the empty string
	 * SortingResultListener stores for a missing extra, leaves the label as it was.
	 */
	fun initSortingTextType()
    {
	logInfo("initSortingTextType "+ viewModel.sortingType)
        val sortingType = viewModel.sortingType

        when (sortingType) {
            "price_asc" -> requireView().findViewById<TextView>(R.id.sorting_type_textView).text = getString(
                R.string.text_sorting_price_up
            )

            "price_desc" -> requireView().findViewById<TextView>(R.id.sorting_type_textView).text = getString(
                R.string.text_sorting_price_down
            )

            "date_asc" -> requireView().findViewById<TextView>(R.id.sorting_type_textView).text = getString(
                R.string.text_sorting_news
            )
        }
    }

    /**
     * Product-grid mode, also entered in place by loadCatalogSecondLevel when no subsection
     * matches. getCatalogGroup requests the products, and checkFilter sets the filter button from
     * the view model's current filter fields.
     */
    fun initViewCatalog()
    {
        requireView().findViewById<LinearLayout>(R.id.catalog_show_all_product_layout).visibility = View.GONE

         initSortingTextType()


        requireView().findViewById<ConstraintLayout>(R.id.catalog_sort_constraintLayout).visibility = View.VISIBLE

        requireView().findViewById<ConstraintLayout>(R.id.catalog_sort_constraintLayout).setOnClickListener {
            val sortingBottomDialog = SortingCatalogDialog()
            sortingBottomDialog.show(
                requireActivity().supportFragmentManager,
                "sorting_catalog"
            )
            // The result listener is registered on the dialog after show(): it applies the chosen
            // sort, then refreshes.
            sortingBottomDialog.setFragmentResultListener("request_key_shop_catalog", SortingResultListener(this))
        }
	
        // When useFilter is set, a count of 0 hides the badge and e.g. 3 shows "3", then the
        // filters go to uploadFilters; the observer lasts until the view is destroyed.
        sharedViewModel.filtersShop.observe(viewLifecycleOwner) {
            if (useFilter) {
                val tvQuantityFilters = requireView().findViewById<TextView>(R.id.text_quantity_filters_shop)
                tvQuantityFilters.visibility =
                    if (it.countFilters != 0) View.VISIBLE else View.GONE
                tvQuantityFilters.text = it.countFilters.toString()
                uploadFilters(it.filters)
            }
		Log.i("tag", " sharedViewModel.filtersShop.observe  uploadFilters " + it)
        }

        requireView().findViewById<ConstraintLayout>(R.id.catalog_filter_container).setOnClickListener {

            val  link =  requireArguments().getString(CATALOG_URL, "")
            addFragmentWithBackStack(
                R.id.main_container,
                FilterShopFragment.newInstance(link),
                0,
                "catalog"
            )
	logInfo("initViewCatalog FilterShopDialog "+ requireArguments().getString(CATALOG_URL, ""))
	useFilter = true
        }
		
	val  link =  requireArguments().getString(CATALOG_URL).toString()
        Log.i("tag", "link " + link + " // " + Preferences(requireContext()).getShopSessionId())

        viewModel.getCatalogGroup()
	checkFilter()
    }

	/**
	 * Rebinds title, icon and navigation on every call. The menu, its listeners and the basket
	 * counter are set up only while the menu is still empty, so repeated calls from onResume add
	 * no duplicate items or collectors.
	 */
	fun initToolbar() {
		val fromMainPage = requireArguments().getBoolean(FROM_MAIN_PAGE)
		val toolbar = requireView().findViewById<View>(R.id.include_catalog_shop_toolbar).findViewById<Toolbar>(R.id.main_shop_toolbar)
		requireView().findViewById<TextView>(R.id.main_shop_toolbar_title).text = requireArguments().getString(TOOLBAR_NAME)
		toolbar.setNavigationIcon(if (fromMainPage) R.drawable.ic_arrow_left_black_66 else R.drawable.ic_burger_menu_shop)
		toolbar.setNavigationOnClickListener {
			if (fromMainPage) requireActivity().supportFragmentManager.popBackStack() else openBurgerMenuOrSearch(false)
		}
		// Left padding of 12 dp in pixels, e.g. 36 px at density 3.0, applied only with the burger
		// icon.
		if (!fromMainPage) toolbar.setPadding((12 * requireContext().resources.displayMetrics.density).toInt(), 0, 0, 0)
		if (toolbar.menu.size() == 0) {
			toolbar.inflateMenu(R.menu.menu_basket)
			// Favourites visibility is fixed at inflation time from isAuthorized at that moment.
			toolbar.menu.findItem(R.id.shop_favourites).isVisible = viewModel.isAuthorized
			toolbar.setOnMenuItemClickListener { item ->
				when (item.itemId) {
					R.id.search_catalog -> {
						openBurgerMenuOrSearch(true)
					}
					R.id.shop_favourites -> {
						replaceFragmentShop(
							FavouritesShopFragment(
							)
						)
					}
				}
				true
			}
			
			// The basket action view must be a FrameLayout whose child at index 1 is the count
			// TextView; otherwise these casts throw.
			val basket = toolbar.menu.findItem(R.id.item_basket).actionView as FrameLayout
			basket.setOnClickListener {
				replaceFragmentShop(
					BasketFragment.newInstance("ToBackStack")
				)
			}
			val countTextView = basket.getChildAt(1) as TextView
			viewLifecycleOwner.lifecycleScope.launch {
				UserPreferencesRepository(requireContext().getDataStore()).getShopCountItemInBasket().collect { count ->
					countTextView.text = count.toString()
				}
			}
		}
	}
	
	/**
	 * The search and burger overlays exclude each other: the chosen one toggles between shown and
	 * hidden, and the other is always hidden.
	 */
	private fun openBurgerMenuOrSearch(isSearch: Boolean) {
		if (isSearch) {
			requireView().findViewById<View>(R.id.include_catalog_shop_burger_menu).visibility = View.GONE
			val container = requireView().findViewById<View>(R.id.include_catalog_shop_search_catalog)
			container.visibility = if (container.visibility == View.VISIBLE) View.GONE else View.VISIBLE
		} else {
			requireView().findViewById<View>(R.id.include_catalog_shop_search_catalog).visibility = View.GONE
			val container = requireView().findViewById<View>(R.id.include_catalog_shop_burger_menu)
			container.visibility = if (container.visibility == View.VISIBLE) View.GONE else View.VISIBLE
		}
	}
	
	/**
	 * Writes an empty filter set (five empty lists, two null prices, false) to DataStore, then
	 * pushes it to the shared model with a count of 0. useFilter is cleared first, so an observer
	 * in this fragment ignores this emission.
	 */
	private fun clearFilters() {
		useFilter = false
		viewLifecycleOwner.lifecycleScope.launch {
			val savedFiltersShop = SavedFiltersShop(
				arrayListOf<String>(),
				arrayListOf<String>(),
				arrayListOf<String>(),
				arrayListOf<String>(),
				arrayListOf<String>(),
				null,
				null,
				false
			)
			val userPreferencesRepo = UserPreferencesRepository(requireContext().getDataStore())
			userPreferencesRepo.updateSavedFiltersShop(savedFiltersShop)
			sharedViewModel.filtersShop.value = SharedFiltersShop(filters = savedFiltersShop, countFilters = 0)
		}
	}
	
	/**
	 * Level 1 takes the top-level path and any other level the subsection path; either way the
	 * sort type is then reset to "date_asc".
	 */
	internal fun onLoadCatalogList(list: List<Catalog>) {
		if (requireArguments().getInt(CATALOG_LEVEL, 0) == 1) loadCatalogFirstLevel(list) else loadCatalogSecondLevel(list)
		viewModel.installSortingType("date_asc")
	}
	
	/**
	 * Keeps only entries with depth_level 1 and hides the filter button. An empty input shows the
	 * no-data view, but a non-empty input with no level-1 entries shows an empty list. A tap opens
	 * that section's list at level 2 and passes FROM_MAIN_PAGE on.
	 */
	fun loadCatalogFirstLevel(list: List<Catalog>) {
		Log.i("tag", "loadCatalogFirstLevel")
		requireView().findViewById<ConstraintLayout>(R.id.catalog_filter_container).visibility = View.GONE
		if (list.isNotEmpty()) {
			val newList = list.filter {
                it.depth_level.toInt() == 1
            }
			catalogAdapter = CatalogAdapter(newList) { catalog ->
				replaceFragmentShop(
					newInstance(catalog.name, false, 2, catalog.link, requireArguments().getBoolean(FROM_MAIN_PAGE))
				)
			}
			requireView().findViewById<RecyclerView>(R.id.catalog_recyclerView).layoutManager = LinearLayoutManager(activity)
			requireView().findViewById<RecyclerView>(R.id.catalog_recyclerView).adapter = catalogAdapter
			showData()
		} else {
			showNoData()
		}
	}
	
	/**
	 * Keeps entries whose depth equals CATALOG_LEVEL and whose link contains CATALOG_URL. With
	 * level 2 and URL "/a/", "/a/b/" at depth 2 stays and "/c/b/" goes, while an empty URL matches
	 * every link. A tap opens that entry's grid, and "show all" opens this URL's grid. With no
	 * match, this screen switches to the grid in place.
	 */
	fun loadCatalogSecondLevel(list: List<Catalog>) {
		if (list.isNotEmpty()) {
			requireView().findViewById<LinearLayout>(R.id.catalog_show_all_product_layout).visibility = View.VISIBLE
			requireView().findViewById<ConstraintLayout>(R.id.catalog_filter_container).visibility = View.GONE
			requireView().findViewById<LinearLayout>(R.id.catalog_show_all_product_layout).setOnClickListener {
				replaceFragmentShop(
					newInstance(requireArguments().getString(TOOLBAR_NAME, ""), true, 0, requireArguments().getString(CATALOG_URL, ""), requireArguments().getBoolean(FROM_MAIN_PAGE))
				)
			}
			val newList = list.filter {
                it.depth_level.toInt() == requireArguments().getInt(CATALOG_LEVEL, 0) && it.link.contains(requireArguments().getString(CATALOG_URL, ""))
            }
			if (newList.isNotEmpty()) {
				requireView().findViewById<RecyclerView>(R.id.catalog_recyclerView).layoutManager = LinearLayoutManager(activity)
				requireView().findViewById<RecyclerView>(R.id.catalog_recyclerView).adapter = SecondLevelCatalogAdapter(newList) { it ->
					replaceFragmentShop(
						newInstance(it.name, true, 0, it.link, requireArguments().getBoolean(FROM_MAIN_PAGE))
					)
				}
				showData()
			} else {
                Log.i("tag", "newList.isNotEmpty() else")
				initViewCatalog()
			}
		} else {
			showNoData()
		}
	}

    /**
     * These four helpers each show one of progress, no-data, error or list and hide the rest,
     * except showError, which leaves the list's visibility unchanged.
     */
    internal fun showProgress()
	{
		requireView().findViewById<View>(R.id.catalog_error).visibility = View.GONE
		requireView().findViewById<View>(R.id.catalog_no_data).visibility = View.GONE
		requireView().findViewById<RecyclerView>(R.id.catalog_recyclerView).visibility = View.GONE
		requireView().findViewById<ProgressBar>(R.id.catalog_progressBar).visibility = View.VISIBLE
	}

	private fun showNoData()
	{
		requireView().findViewById<View>(R.id.catalog_error).visibility = View.GONE
		requireView().findViewById<RecyclerView>(R.id.catalog_recyclerView).visibility = View.GONE
		requireView().findViewById<View>(R.id.catalog_no_data).visibility = View.VISIBLE
		requireView().findViewById<ProgressBar>(R.id.catalog_progressBar).visibility = View.GONE
	}
	
	internal fun showError()
	{
		requireView().findViewById<View>(R.id.catalog_error).visibility = View.VISIBLE
		requireView().findViewById<View>(R.id.catalog_no_data).visibility = View.GONE
		requireView().findViewById<ProgressBar>(R.id.catalog_progressBar).visibility = View.GONE
	}
	
	internal fun showData()
	{
		requireView().findViewById<View>(R.id.catalog_error).visibility = View.GONE
		requireView().findViewById<View>(R.id.catalog_no_data).visibility = View.GONE
		requireView().findViewById<ProgressBar>(R.id.catalog_progressBar).visibility = View.GONE
		requireView().findViewById<RecyclerView>(R.id.catalog_recyclerView).visibility = View.VISIBLE
	}
	
    /**
     * With nothing stored, the incoming id is kept as is. Otherwise the stored id is replaced only
     * by a different value that is not the literal "null"; e.g. stored "s1" with incoming "null"
     * stays "s1".
     */
    internal fun saveShopSessionId(sessionId: String) {
        if (Preferences(requireContext()).getShopSessionId().isNullOrEmpty()) {
            Preferences(requireContext()).setShopSessionId(sessionId)
        } else {
            if (sessionId != Preferences(requireContext()).getShopSessionId() && sessionId != "null") {
                Preferences(requireContext()).setShopSessionId(sessionId)}
        }
    }

    /**
     * ShopCatalogStateObserver passes the first part of the catalog group pair as isEmpty. True
     * shows no data with a zero count; false builds the grid with initRV, shows the count text and
     * makes the filter button visible, overriding checkFilter.
     */
    internal fun setEmptyAndSize(isEmpty: Boolean, size: String)
    {
        if (isEmpty) {
            showNoData()
            requireView().findViewById<TextView>(R.id.catalog_product_count_textView).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.catalog_product_count_textView).text = "Найдено 0 товаров"
        }
        else
        {
            logInfo("setEmptyAndSize isEmpty $isEmpty  size $size")
            initRV()
            requireView().findViewById<TextView>(R.id.catalog_product_count_textView).text = "Найдено $size товаров"
            requireView().findViewById<ConstraintLayout>(R.id.catalog_filter_container).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.catalog_product_count_textView).visibility = View.VISIBLE
        }
    }


    /**
     * Builds a new adapter on every call, so the two-column grid shows only what the new
     * collectors submit.
     */
    fun initRV()
    {
		
		requireView().findViewById<RecyclerView>(R.id.catalog_recyclerView).layoutManager = GridLayoutManager(context, 2)
		
		requireView().findViewById<RecyclerView>(R.id.catalog_recyclerView).setHasFixedSize(true)
		// An item tap adds the detail screen with a fade on back stack "ShopBackStack" and logs an
		// analytics event with the item name and this screen's title (empty if absent). For a
		// favourite tap, a guest is sent to authorization, a null id does nothing, and otherwise
		// the current state decides removal or addition.
		val adapterItem = ShopItemCatalogAdapter(false, {
			addFragmentWithBackStack(
				R.id.main_container,
				ShopDetailItemFragment.newInstance(it.id, requireArguments().getString(TOOLBAR_NAME, ""), ""),
				FragmentTransaction.TRANSIT_FRAGMENT_FADE,
				"ShopBackStack"
			)
			Analytics.sendEvent(
				EventShopMerchOpened(
					it.name,
					"shop",
					"Catalog",
					requireArguments().getString(TOOLBAR_NAME) ?: ""
				)
			)
		}) { isFavourite, productId ->
			if (viewModel.isAuthorized) {
				productId?.let {
					if (isFavourite) {
						commonViewModel.deleteFavourite(it)
					} else {
						commonViewModel.addFavourite(it)
					}
				}
			} else {
				requireActivity().startActivity(AuthorizationActivity.newIntent(requireActivity(), true))
			}
		}
		// устанавливаем для списка адаптер
		requireView().findViewById<RecyclerView>(R.id.catalog_recyclerView).adapter = adapterItem
		// Cancels the previous call's collectors, so repeated rebuilds from setEmptyAndSize or
		// refreshCatalog leave no older collectors feeding a replaced adapter; all of them also
		// end when the view is destroyed.
		rvJobs.forEach { it.cancel() }
		rvJobs.clear()
		// наблюдаем за списком из view model
		rvJobs += viewLifecycleOwner.lifecycleScope.launch {
			// collectLatest cancels a pending submission when newer PagingData arrives.
			viewModel.shopCatalogItems.collectLatest { pagingData ->
				adapterItem.submitData(pagingData) //cоздает отображаемое пользователю представление списка
			}
		}
		// The grid shows once its first page has loaded (progress while it loads).
		rvJobs += viewLifecycleOwner.lifecycleScope.launch { LoadStateObserver(adapterItem, this@CatalogFragment).observe() }
		
		//наблюдение за списком всех избранных товаров
		rvJobs += viewLifecycleOwner.lifecycleScope.launch {
			// Favourites are passed to the adapter only for an authorised user.
			UserPreferencesRepository(requireContext().getDataStore()).getSaveFavouritesShopId.filterNotNull()
				.collect(FavouriteIdsCollector(adapterItem, this@CatalogFragment))
		}
		
		//при изменении сохраняем значение
		rvJobs += viewLifecycleOwner.lifecycleScope.launch {
			adapterItem.loadStateFlow.collect {
				// Whenever prepend or append is idle, the first fully visible position is recorded
				// in lastPosition and the grid scrolls to it (none is before the grid's first layout).
				if (it.prepend is LoadState.NotLoading || it.append is LoadState.NotLoading) {
					lastPosition = (requireView().findViewById<RecyclerView>(R.id.catalog_recyclerView).layoutManager as GridLayoutManager).findFirstCompletelyVisibleItemPosition()
					logInfo("REFRESH CATALOG ADAPTER NotLoading $lastPosition")
					if (lastPosition != RecyclerView.NO_POSITION) (requireView().findViewById<RecyclerView>(R.id.catalog_recyclerView).layoutManager as GridLayoutManager).smoothScrollToPosition(requireView().findViewById<RecyclerView>(R.id.catalog_recyclerView), RecyclerView.State(), lastPosition)
				} else {
					logInfo("REFRESH CATALOG ADAPTER LOADING")
				}
			}
		}
    }


/**
 * These fields belong to the class, so every CatalogFragment shares them; initView resets
 * lastPosition to 0 and each grid's load-state collector overwrites it.
 */
companion object {
        var isLoading = false
        var lastPosition = 0
        /**
         * Packs every argument this fragment reads; omitted ones default to level 0, an empty URL
         * and fromMainPage false.
         */
        @JvmStatic
        fun newInstance(toolbarName: String, isCatalog: Boolean, catalogLevel: Int = 0,
                        catalogUrl: String = "", fromMainPage: Boolean = false) =

            CatalogFragment().apply {
                val data = Bundle().apply {
                    putString(TOOLBAR_NAME, toolbarName)
                    putBoolean(IS_CATALOG, isCatalog)
                    putString(CATALOG_URL, catalogUrl)
                    putInt(CATALOG_LEVEL, catalogLevel)
                    putBoolean(FROM_MAIN_PAGE, fromMainPage)
                }
                arguments = data
            }
    }

	/**
	 * Reflects only the view model's filter fields at call time; setEmptyAndSize later makes the
	 * button visible whatever this decides.
	 */
	fun checkFilter() {
        // показываем кнопку фильтра, только если выбран хотя бы один фильтр
        val collectionFilter = viewModel.collection
        val sectionFilter = viewModel.section
        val sizeFilter = viewModel.size
        val colorFilter = viewModel.color
        val genderFilter = viewModel.gender
        val maxPrice = viewModel.maxPrice
        val minPrice = viewModel.minPrice


		if (collectionFilter.isNullOrEmpty() && sectionFilter.isNullOrEmpty() && sizeFilter.isNullOrEmpty() && colorFilter.isNullOrEmpty() &&
			genderFilter.isNullOrEmpty() && minPrice.isNullOrEmpty() && maxPrice.isNullOrEmpty())
		{
			requireView().findViewById<ConstraintLayout>(R.id.catalog_filter_container).visibility = View.GONE
		}
		else // если фильтры есть
		{
			requireView().findViewById<ConstraintLayout>(R.id.catalog_filter_container).visibility = View.VISIBLE
		}
	}
	
}
