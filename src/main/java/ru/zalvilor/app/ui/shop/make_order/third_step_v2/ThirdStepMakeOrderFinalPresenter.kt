/*
 * Drives the final order step by sending shop requests through ShopGateway and forwarding each
 * result to the view state. Every method enqueues a Retrofit call, so results arrive later through
 * the callbacks, and calls made in a row may complete in any order. A response with a body goes to
 * the matching success method, while a null body or a transport failure goes to an error method.
 * The presenter keeps no fields of its own. editProductCount is the only method that chains
 * another request, reloading the basket afterwards.
 */
package ru.zalvilor.app.ui.shop.make_order.third_step_v2

import android.util.Log
import com.arellomobile.mvp.InjectViewState
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import ru.zalvilor.app.data.gateway.ShopGateway
import ru.zalvilor.app.domain.order.OrderWrapper
import ru.zalvilor.app.domain.shop.Basket
import ru.zalvilor.app.domain.shop.LoyalityResponse
import ru.zalvilor.app.domain.shop.OrderResponse
import ru.zalvilor.app.domain.shop.SuccessBody
import ru.zalvilor.app.domain.shop.make_order.MakeOrderRequest
import ru.zalvilor.app.domain.shop.make_order.certificate.CertificateResponse
import ru.zalvilor.app.ui.common.ReactivePresenter

@InjectViewState
class ThirdStepMakeOrderFinalPresenter : ReactivePresenter<ThirdStepMakeOrderFinalMvpView>() {

    fun getBasket(sessId: String, hawkToken: String?) {
        ShopGateway.getBasket(sessId, hawkToken)
            .enqueue(object : Callback<List<Basket>> {
                override fun onResponse(call: Call<List<Basket>>, response: Response<List<Basket>>) {
                    // Retrofit leaves body() null for non-2xx responses, so an HTTP error status
                    // reaches onError here just as a network failure does.
                    if (response.body() != null) viewState.onLoadBasket(response.body()!!) else viewState.onError()
                }

                override fun onFailure(call: Call<List<Basket>>, t: Throwable) {
                    viewState.onError()
                }
            })
    }

    fun editProductCount(productId: Int, count: Int, sessId: String, hawkToken: String?) {
        ShopGateway.editProductCount(productId, count, sessId, null, hawkToken)
            .enqueue(object : Callback<SuccessBody> {
                // Reloads the basket whatever the response was
                override fun onResponse(call: Call<SuccessBody>, response: Response<SuccessBody>) {
                    getBasket(sessId, hawkToken)
                }

                // A transport failure skips the reload, so the view receives onError and no fresh
                // basket.
                override fun onFailure(call: Call<SuccessBody>, t: Throwable) {
                    viewState.onError()
                }
            })
    }

    fun getInfoOnOrder(
        sessionId: String,
        hawkToken: String?,
        orderRequest: MakeOrderRequest
    ) {
        // Writes fixed text only; the session id and token values never reach the log.
        Log.i("tag", "sessionId *** // hawkToken ***")
        // Same gateway call as saveInfoOnOrder; the two differ only in sending the body to
        // onLoadDeliveryInfo instead of onSaveDelivery.
        ShopGateway.getOrderInfoOrSendOrder(sessionId, hawkToken, orderRequest)
            .enqueue(object : Callback<OrderResponse> {
                override fun onResponse(call: Call<OrderResponse>, response: Response<OrderResponse>) {
                    if (response.body() != null) viewState.onLoadDeliveryInfo(response.body()!!) else viewState.onError()
                }

                override fun onFailure(call: Call<OrderResponse>, t: Throwable) {
                    viewState.onError()
                }
            })
    }

    fun saveInfoOnOrder(
        sessionId: String,
        hawkToken: String?,
        orderRequest: MakeOrderRequest
    ) {
        // Unlike the log in getInfoOnOrder, this one prints the whole request through its
        // toString.
        Log.i("tag", "saveInfoOnOrder orderRequest $orderRequest ")
        ShopGateway.getOrderInfoOrSendOrder(sessionId, hawkToken, orderRequest)
            .enqueue(object : Callback<OrderResponse> {
                override fun onResponse(call: Call<OrderResponse>, response: Response<OrderResponse>) {
                    if (response.body() != null) viewState.onSaveDelivery(response.body()!!) else viewState.onError()
                }

                override fun onFailure(call: Call<OrderResponse>, t: Throwable) {
                    viewState.onError()
                }
            })
    }

    fun certificateValidation(certificate: String, pincode: String, hawkToken: String?) {
        ShopGateway.certificateValidation(certificate, pincode, hawkToken)
            .enqueue(object : Callback<CertificateResponse> {
                override fun onResponse(
                    call: Call<CertificateResponse>,
                    response: Response<CertificateResponse>
                ) {
                    // The certificate and pincode that were sent are passed back alongside the
                    // body, which ties the result to the exact input that was checked.
                    if (response.body() != null) viewState.onLoadCertificateInfo(
                        response.body()!!,
                        certificate,
                        pincode
                    ) else viewState.onErrorCertificateInfo()
                }

                // Certificate problems use onErrorCertificateInfo rather than the general onError,
                // both for a null body and for a failure.
                override fun onFailure(call: Call<CertificateResponse>, t: Throwable) {
                    viewState.onErrorCertificateInfo()
                }
            })
    }

    fun getLoyaltyInfo(sessionId: String, hawkToken: String?) {
        // A null token becomes an empty string here, whereas the other methods that take a token
        // pass the nullable value through unchanged.
        ShopGateway.getLoyaltyInfo(sessionId, hawkToken ?: "")
            .enqueue(object : Callback<LoyalityResponse> {

                override fun onResponse(
                    call: Call<LoyalityResponse>,
                    response: Response<LoyalityResponse>
                ) {
                    if (response.body() != null) {
                        viewState.onLoadLoyality(response.body()!!)
                        // Logging happens after the view has been notified, so an exception thrown
                        // by the view method skips it.
                        Log.i("tag", "getLoyaltyInfoShop: body" + response.body().toString())
                    } else {
                        viewState.onErrorLoadLoyality()
                        Log.i("tag", "getLoyaltyInfoShop: Erorr")
                    }
                }

                override fun onFailure(call: Call<LoyalityResponse>, t: Throwable) {
                    viewState.onErrorLoadLoyality()
                    Log.i("tag", "getLoyaltyInfoShop onFailure: Erorr" + t)
                }
            })
    }

    fun getOrderById(id: String) {
        // Only the order id is sent; no session id or token is passed for this lookup.
        ShopGateway.getOrderByIdCall(id)
            .enqueue(object : Callback<OrderWrapper> {

                override fun onResponse(
                    call: Call<OrderWrapper>,
                    response: Response<OrderWrapper>
                ) {
                    // A null body, including any non-2xx reply, maps to onErrorOrderLoaded.
                    if (response.body() != null) viewState.onOrderLoaded(
                        response.body()!!
                    ) else viewState.onErrorOrderLoaded()
                }

                override fun onFailure(call: Call<OrderWrapper>, t: Throwable) {
                    viewState.onErrorOrderLoaded()
                }
            })
    }

}
