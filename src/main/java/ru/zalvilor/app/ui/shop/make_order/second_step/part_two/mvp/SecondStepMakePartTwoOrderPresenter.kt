/*
 * Runs the network requests for this order step and turns each result into a call on viewState.
 * Each public method enqueues one asynchronous Retrofit call through ShopGateway and returns at
 * once. The result arrives later in onResponse or onFailure, which choose a success or an error
 * method on the view. Because viewState queues commands, a result that arrives while no view is
 * attached still reaches the view once one attaches. The methods keep no state of their own.
 */
package ru.zalvilor.app.ui.shop.make_order.second_step.part_two.mvp

import android.util.Log
import com.arellomobile.mvp.InjectViewState
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import ru.zalvilor.app.data.gateway.ShopGateway
import ru.zalvilor.app.domain.shop.DeliveryResponse
import ru.zalvilor.app.domain.shop.OrderResponse
import ru.zalvilor.app.domain.shop.PointOfExportBody
import ru.zalvilor.app.domain.shop.make_order.MakeOrderRequest
import ru.zalvilor.app.ui.common.ReactivePresenter

@InjectViewState
class SecondStepMakePartTwoOrderPresenter : ReactivePresenter<SecondStepMakePartTwoOrderMvpView>() {

    fun getPvz(pointOfExportBody: PointOfExportBody, hawkToken: String) {
        // Only exceptions thrown while building or enqueuing the call are caught here. They are
        // logged, and no view method is called for them.
        try {
            ShopGateway.getPvz(hawkToken, pointOfExportBody).enqueue(object: Callback<JsonObject> {
                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                    // A response with no body, such as a non-2xx reply, is reported as an error,
                    // the same way as onFailure.
                    if(response.body() != null) {
                        viewState.onLoadPvzJson(response.body()!!)
                    } else {
                        viewState.onLoadPvzJsonError()
                    }
                }

                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    viewState.onLoadPvzJsonError()

                    Log.i("tag", "getPvzStage ERROR $t")
                }
            })
        } catch (e: Exception) {
            Log.i("tag", "getPvzStage Exeption $e")
        }
    }

    /**
     * hawkToken may be null here, while getPvz requires it.
     */
    fun getDeliveryMethods(location: String,
                           sessionId: String,
                           hawkToken: String?) {
        ShopGateway.getDeliveryMethods(location, sessionId, hawkToken).enqueue(object : Callback<List<DeliveryResponse>> {
            override fun onResponse(call: Call<List<DeliveryResponse>>, response: Response<List<DeliveryResponse>>) {
                // A null body or an empty list is reported as a delivery
                // error, the same way as a network failure.
                if(response.body() != null) {
                    if(!response.body()!!.isEmpty()) {
                        // toMutableList copies the body into a new list to match the view's
                        // MutableList parameter. For example, a body with three methods gives a
                        // list of three items.
                        viewState.onLoadDeliveryMethods(response.body()!!.toMutableList())
                    } else {
                        viewState.onErrorDelivery()
                    }
                } else {
                    viewState.onErrorDelivery()
                }
            }

            override fun onFailure(call: Call<List<DeliveryResponse>>, t: Throwable) {
                viewState.onErrorDelivery()
            }
        })
    }

    /**
     * Sends the order request and passes the response to onLoadField. A missing body leads to
     * onError, but a network failure leads to onErrorLoadField, so the view must handle both.
     */
    fun getInfoByDelivery(sessionId: String,
                          orderRequest: MakeOrderRequest,
                          hawkToken: String?) {
        ShopGateway.getOrderInfoOrSendOrder(sessionId, hawkToken, orderRequest).enqueue(object : Callback<OrderResponse> {
            override fun onResponse(call: Call<OrderResponse>, response: Response<OrderResponse>) {
                if(response.body() != null) {
                    viewState.onLoadField(response.body()!!)
                } else {
                    viewState.onError()
                }
            }

            override fun onFailure(call: Call<OrderResponse>, t: Throwable) {
                viewState.onErrorLoadField()
            }
        })
    }

    /**
     * Uses the same gateway call as getInfoByDelivery but passes the response to checkOrderInfo.
     * Both a missing body and a network failure are reported through onError.
     */
    fun getInfoOnOrder(sessionId: String,
                       orderRequest: MakeOrderRequest,
                       hawkToken: String?) {
        ShopGateway.getOrderInfoOrSendOrder(sessionId, hawkToken, orderRequest).enqueue(object : Callback<OrderResponse> {
            override fun onResponse(call: Call<OrderResponse>, response: Response<OrderResponse>) {
                if(response.body() != null) {
                    viewState.checkOrderInfo(response.body()!!)
                } else {
                    viewState.onError()
                }
            }

            override fun onFailure(call: Call<OrderResponse>, t: Throwable) {
                viewState.onError()
            }
        })
    }

}
