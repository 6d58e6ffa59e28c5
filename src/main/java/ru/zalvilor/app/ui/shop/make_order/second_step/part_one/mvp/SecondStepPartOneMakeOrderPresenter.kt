/*
 * Sends the network requests for this order step through ShopGateway using Retrofit's asynchronous
 * enqueue, and turns every outcome into a viewState call. A response with a body is passed on as
 * data. A missing body and a transport failure are both reported through the same error callback.
 * The two country methods hit the same endpoint but report through different view callbacks, so
 * the screen can tell the two loads apart.
 */
package ru.zalvilor.app.ui.shop.make_order.second_step.part_one.mvp

import com.arellomobile.mvp.InjectViewState
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import ru.zalvilor.app.data.gateway.ShopGateway
import ru.zalvilor.app.domain.shop.CountryResponse
import ru.zalvilor.app.domain.shop.make_order.RegionResponse
import ru.zalvilor.app.ui.common.ReactivePresenter

@InjectViewState
class SecondStepPartOneMakeOrderPresenter:ReactivePresenter<SecondStepPartOneMakeOrderMvpView>(){
    /**
     * The query is passed back with the result, so the view can match suggestions to the text they
     * were requested for. A response with a null body, such as an HTTP error status, is treated
     * like a network failure.
     */
    fun getSuggestion(query: String,  hawkToken: String) {
        ShopGateway.getRegionSuggestion(query, hawkToken).enqueue(object : Callback<RegionResponse> {
            override fun onResponse(call: Call<RegionResponse>, response: Response<RegionResponse>) {
                if (response.body() != null) {
                    viewState.onLoadSuggestion(query, response.body()!!)
                } else {
                    viewState.onError()}
            }

            override fun onFailure(call: Call<RegionResponse>, t: Throwable) {
                viewState.onError()
            }
        })
    }

    fun getCountryList(hawkToken: String) {
        ShopGateway.getCountryList(hawkToken).enqueue(object : Callback<List<CountryResponse>> {
            override fun onResponse(call: Call<List<CountryResponse>>, response: Response<List<CountryResponse>>) {
                if (response.body() != null) {
                    viewState.onLoadCountry(response.body()!!)
                } else {
                    viewState.onError()}
            }

            override fun onFailure(call: Call<List<CountryResponse>>, t: Throwable) {
                viewState.onError()
            }
        })
    }

    /**
     * Uses the same request as getCountryList, but success goes to onLoadCountryRussia and both
     * failure paths go to onErrorRussia. Results of this load therefore never trigger the generic
     * onError.
     */
    fun getCountryListForRussia(hawkToken: String) {
        ShopGateway.getCountryList(hawkToken).enqueue(object : Callback<List<CountryResponse>> {
            override fun onResponse(call: Call<List<CountryResponse>>, response: Response<List<CountryResponse>>) {
                if (response.body() != null) {
                    viewState.onLoadCountryRussia(response.body()!!)
                } else {
                    viewState.onErrorRussia()}
            }

            override fun onFailure(call: Call<List<CountryResponse>>, t: Throwable) {
                viewState.onErrorRussia()
            }
        })
    }
}
