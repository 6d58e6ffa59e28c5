/*
 * Immutable snapshot the filter screen observes: option groups with their load state, an optional
 * price range, and flag lists indexed section, gender, size, color, collection.
 */
package ru.zalvilor.app.ui.shop.filter_new.mvvm

import ru.zalvilor.app.domain.shop.filter_new.FilterShopPrice
import ru.zalvilor.app.domain.shop.filter_new.LabelCodeFilter
import ru.zalvilor.app.domain.shop.filter_new.Option
import ru.zalvilor.app.ui.main_page.mvp.DataState

data class FilterShopViewState(
    val listOption: DataState<List<Pair<LabelCodeFilter, List<Option>>>>,
    val priceFilter: FilterShopPrice?,
    val visibilityFilter: List<Boolean>,
    val openApplyFilter: List<Boolean>
)
