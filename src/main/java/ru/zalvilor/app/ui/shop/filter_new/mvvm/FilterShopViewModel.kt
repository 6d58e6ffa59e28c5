/*
 * Holds the shop filter selections as mutable lists plus two price bounds, loads the filter
 * options for the current catalog from the shop repository, and publishes the results through a
 * StateFlow of FilterShopViewState. getFilters reads the saved preferences once. If the saved
 * filters were applied, it restores the selections and asks the server for options narrowed by
 * them; otherwise it loads the catalog's default filters. transferFilters stores the current
 * selections and returns them with a count of applied values. catalogNameShop must be set before
 * any request, because it forms the "catalog/" request path.
 */
package ru.zalvilor.app.ui.shop.filter_new.mvvm

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.zalvilor.app.data.api.ApiFactoryBuilder
import ru.zalvilor.app.data_source.ShopRemoteDataSource
import ru.zalvilor.app.domain.shop.filter_new.FilterShopPrice
import ru.zalvilor.app.domain.shop.filter_new.FiltersResponse
import ru.zalvilor.app.domain.shop.filter_new.LabelCodeFilter
import ru.zalvilor.app.domain.shop.filter_new.Option
import ru.zalvilor.app.repository.ShopRepository
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.common.PreferencesViewModelFactory
import ru.zalvilor.app.ui.main_page.mvp.DataState
import java.io.IOException

class FilterShopViewModel(private val userPreferencesRepository: UserPreferencesRepository) : ViewModel(){
    var catalogNameShop = ""
    val sectionFilter = arrayListOf<String>()
    val genderFilter = arrayListOf<String>()
    val sizeFilter = arrayListOf<String>()
    val colorFilter = arrayListOf<String>()
    val collectionFilter = arrayListOf<String>()

    var priceHighFilter: Int? = null
    var priceLowFilter: Int? = null

    private val shopRepository = ShopRepository(ShopRemoteDataSource(ApiFactoryBuilder.serviceShop))

    /**
     * Until a request succeeds, the screen sees Loading with no price filter and empty flag lists.
     */
    private val _uiState = MutableStateFlow(FilterShopViewState(DataState.Loading(), null, listOf(), listOf()))
    val uiState : StateFlow<FilterShopViewState> = _uiState

    fun getFilters(){
        viewModelScope.launch{
            // first() takes only the currently stored value, so later changes to preferences do
            // not rerun this block.
            val savedFilters = userPreferencesRepository.getSavedFiltersShop.first()

            if(savedFilters?.appliedFilters == true){
                // Saved values are appended, not substituted, so anything already in these lists
                // stays alongside them.
                sectionFilter.addAll(savedFilters.sectionFilter)
                genderFilter.addAll(savedFilters.genderFilter)
                sizeFilter.addAll(savedFilters.sizeFilter)
                priceHighFilter = savedFilters.priceHighFilter
                priceLowFilter = savedFilters.priceLowFilter
                colorFilter.addAll(savedFilters.colorFilter)
                collectionFilter.addAll(savedFilters.collectionFilter)

                // These flags, one per filter group that holds saved values, reach the state as
                // openApplyFilter.
                val visibilityFilter = checkApplyFilter(savedFilters)

                updateFilters(visibilityFilter)
            }else {
                val getFilters = try {
                    shopRepository.getFilters("catalog/" + catalogNameShop)
                } catch (e: IOException) {
                    // On an IOException the coroutine simply ends, and the state keeps its
                    // previous value, which is Loading on a first call.
                    return@launch
                }

                if (getFilters.isSuccessful) {
                    // The body is split into option groups, a price filter and visibility flags.
                    val listOptionAndPrice = getListOptionAndPrice(getFilters.body()!!)

                    _uiState.update {
                        it.copy(
                            listOption = DataState.Success(listOptionAndPrice.listOption),
                            priceFilter = listOptionAndPrice.priceFilter,
                            visibilityFilter = listOptionAndPrice.visibilityFilter
                        )
                    }
                } else {
                    // On failure a log line is written and listOption becomes an Error.
                    Log.i("tag", "getFilters error ${getFilters.code()} // ${getFilters.message()}")
                    // Only listOption changes here; the price and visibility fields keep their
                    // earlier values.
                    _uiState.update { it.copy(listOption = DataState.Error(getFilters.message())) }
                }
            }
        }


    }

    /**
     * Only the local selections are reset. uiState and the stored preferences change only when
     * updateFilters or transferFilters runs next.
     */
    fun clearFilters(){
        sectionFilter.clear()
        genderFilter.clear()
        sizeFilter.clear()
        colorFilter.clear()
        collectionFilter.clear()
        priceHighFilter = null
        priceLowFilter = null
    }

    /**
     * Sends all current selections for the catalog and replaces options, price and visibility with
     * the reply. A null openApplyFilter becomes an empty list. On an IOException or an
     * unsuccessful reply, the state is left untouched.
     */
    fun updateFilters(openApplyFilter: List<Boolean>? = null){
        viewModelScope.launch {
            val updateFilters = try {
                shopRepository.updateFiltersWithParameters(
                    "catalog/" + catalogNameShop,
                    sectionFilter,
                    genderFilter,
                    sizeFilter,
                    priceHighFilter,
                    priceLowFilter,
                    colorFilter,
                    collectionFilter
                )
            } catch (e: IOException) {
                return@launch
            }

            if(updateFilters.isSuccessful){
                val listOptionAndPrice = getListOptionAndPrice(updateFilters.body()!!)

                _uiState.update {
                    it.copy(
                        listOption = DataState.Success(listOptionAndPrice.listOption),
                        priceFilter = listOptionAndPrice.priceFilter,
                        visibilityFilter = listOptionAndPrice.visibilityFilter,
                        openApplyFilter = openApplyFilter ?: listOf()
                    )
                }
            }
        }
    }

    /**
     * The write is only launched here, so it may finish after the caller has already moved on.
     */
    private fun saveFilters(appliedFilters: Boolean){
        viewModelScope.launch{
            val savedFiltersShop = SavedFiltersShop(
                sectionFilter,
                genderFilter,
                sizeFilter,
                colorFilter,
                collectionFilter,
                priceHighFilter,
                priceLowFilter,
                appliedFilters
            )

            userPreferencesRepository.updateSavedFiltersShop(savedFiltersShop)
        }
    }

    /**
     * The returned object is built from the same fields and flag that were just handed to
     * saveFilters.
     */
    fun transferFilters(appliedFilters: Boolean): SharedFiltersShop{
        saveFilters(appliedFilters)

        val savedFilters = SavedFiltersShop(
            sectionFilter,
            genderFilter,
            sizeFilter,
            colorFilter,
            collectionFilter,
            priceHighFilter,
            priceLowFilter,
            appliedFilters
        )
        return SharedFiltersShop(savedFilters, countAppliedFilters())
    }

    /**
     * Each selected value counts once, and the price range adds one if either bound is set. For
     * example, 2 sizes, 1 color and a low bound of 100 give 4.
     */
    private fun countAppliedFilters(): Int{
        var countApplyFilter = sectionFilter.size + genderFilter.size + sizeFilter.size + colorFilter.size + collectionFilter.size
        if(priceHighFilter != null || priceLowFilter != null){
            countApplyFilter++
        }
        return countApplyFilter
    }

    private fun getListOptionAndPrice(filtersResponse: FiltersResponse): ListOptionAndPrice{
        val listOption = arrayListOf<Pair<LabelCodeFilter, List<Option>>>()
        var priceFilter: FilterShopPrice? = null


        // Entries with options become groups. Each entry without options overwrites priceFilter: a
        // "price" code builds it, and any other code resets it to null. So if a "price" entry is
        // followed by another option-less entry, the result is null.
        filtersResponse.FILTERS.map {
            if(it.options != null) listOption.add(Pair(((LabelCodeFilter(it.code, it.label))), it.options))
            else priceFilter = if(it.code == "price") FilterShopPrice(it.label, it.lowLimit, it.highLimit, it.lowValue, it.highValue) else null
        }

        // This fixed order defines the index meaning of visibilityFilter, and checkApplyFilter
        // uses the same order.
        val allCodeFilters = listOf("section", "gender", "size", "color", "collection")

        val visibilityFilter = arrayListOf<Boolean>()

        // A flag is true whenever any response entry carries that code, even an entry without
        // options.
        allCodeFilters.map { codeFilter ->
            if(filtersResponse.FILTERS.map { it.code }.contains(codeFilter)) visibilityFilter.add(true)
            else visibilityFilter.add(false)
        }
        return ListOptionAndPrice(listOption, priceFilter, visibilityFilter)
    }

    /**
     * This yields five flags in the same order as allCodeFilters; price has no flag.
     */
    private fun checkApplyFilter(savedFilters: SavedFiltersShop): List<Boolean>{
        val openApplyFilter = arrayListOf<Boolean>()

        openApplyFilter.add(savedFilters.sectionFilter.isNotEmpty())
        openApplyFilter.add(savedFilters.genderFilter.isNotEmpty())
        openApplyFilter.add(savedFilters.sizeFilter.isNotEmpty())
        openApplyFilter.add(savedFilters.colorFilter.isNotEmpty())
        openApplyFilter.add(savedFilters.collectionFilter.isNotEmpty())

        return openApplyFilter
    }
}

/** Creates [FilterShopViewModel] over the given preferences repository. */
class FilterShopViewModelFactory(userPreferencesRepository: UserPreferencesRepository) :
    PreferencesViewModelFactory({ FilterShopViewModel(userPreferencesRepository) })
