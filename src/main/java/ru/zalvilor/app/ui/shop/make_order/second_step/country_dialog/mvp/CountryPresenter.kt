/*
 * Fetches the country list with an asynchronous Retrofit call and reports to the view state. A
 * response with a non-null body goes to onLoadCountry. A transport failure, or a response whose
 * body() is null, such as a non-2xx status, ends in onError.
 */
package ru.zalvilor.app.ui.shop.make_order.second_step.country_dialog.mvp

import com.arellomobile.mvp.InjectViewState

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import ru.zalvilor.app.data.gateway.ShopGateway
import ru.zalvilor.app.domain.shop.CountryResponse
import ru.zalvilor.app.ui.common.ReactivePresenter

/**
 * Loads the shop's country list for the country picker.
 */
@InjectViewState
class CountryPresenter : ReactivePresenter<CountryMvpView>() {

    fun getCountryList(hawkToken: String) {
        ShopGateway.getCountryList(hawkToken).enqueue(object : Callback<List<CountryResponse>> {
            override fun onResponse(call: Call<List<CountryResponse>>, response: Response<List<CountryResponse>>) {
                val body = response.body()
                // An empty list still counts as loaded; only a missing body is an error.
                if (body != null) viewState.onLoadCountry(body) else viewState.onError()
            }

            override fun onFailure(call: Call<List<CountryResponse>>, t: Throwable) {
                viewState.onError()
            }
        })
    }
}
