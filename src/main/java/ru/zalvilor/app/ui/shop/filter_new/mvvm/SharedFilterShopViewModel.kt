/*
 * Holds one observable SharedFiltersShop value inside a ViewModel.
 */
package ru.zalvilor.app.ui.shop.filter_new.mvvm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class SharedFilterShopViewModel : ViewModel() {
    val filtersShop = MutableLiveData<SharedFiltersShop>()
}
