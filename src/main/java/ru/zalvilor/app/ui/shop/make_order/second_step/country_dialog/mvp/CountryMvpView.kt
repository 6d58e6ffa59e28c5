/*
 * Declares the view callbacks for a loaded country list and for a load failure.
 */
package ru.zalvilor.app.ui.shop.make_order.second_step.country_dialog.mvp

import com.arellomobile.mvp.MvpView

import ru.zalvilor.app.domain.shop.CountryResponse

interface CountryMvpView : MvpView {
    fun onLoadCountry(list: List<CountryResponse>)
    fun onError()
}
