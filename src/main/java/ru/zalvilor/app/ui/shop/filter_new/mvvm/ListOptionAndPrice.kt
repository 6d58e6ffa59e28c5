/*
 * Bundles filter option groups, each a label code paired with its options, with an optional price
 * filter and Boolean visibility flags.
 */
package ru.zalvilor.app.ui.shop.filter_new.mvvm

import ru.zalvilor.app.domain.shop.filter_new.FilterShopPrice
import ru.zalvilor.app.domain.shop.filter_new.LabelCodeFilter
import ru.zalvilor.app.domain.shop.filter_new.Option

data class ListOptionAndPrice(val listOption: List<Pair<LabelCodeFilter, List<Option>>>, val priceFilter: FilterShopPrice?, val visibilityFilter: List<Boolean>)
