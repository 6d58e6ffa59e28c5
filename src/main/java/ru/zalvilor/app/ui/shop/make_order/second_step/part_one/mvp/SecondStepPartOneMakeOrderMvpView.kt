/*
 * Declares the screen callbacks for this order step: region suggestions, the country list, a load
 * error, and a second country load with its own error callback.
 */
package ru.zalvilor.app.ui.shop.make_order.second_step.part_one.mvp

import com.arellomobile.mvp.MvpView
import ru.zalvilor.app.domain.shop.CountryResponse
import ru.zalvilor.app.domain.shop.make_order.RegionResponse

interface SecondStepPartOneMakeOrderMvpView : MvpView {
    fun onLoadSuggestion(query: String, listSuggestions: RegionResponse)

    fun onLoadCountry(listCountry: List<CountryResponse>)

    fun onError()
    fun onLoadCountryRussia(list: List<CountryResponse>?)
    fun onErrorRussia()
}
