/*
 * Sends the step-three network requests through ShopGateway and turns each outcome into exactly
 * one view-state call. Results go to viewState rather than straight to a view. They are queued and
 * replayed if the screen is detached when a response arrives.
 */
package ru.zalvilor.app.ui.shop.make_order.third_step.mvp

import com.arellomobile.mvp.InjectViewState

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import ru.zalvilor.app.data.gateway.ShopGateway
import ru.zalvilor.app.domain.shop.OrderResponse
import ru.zalvilor.app.domain.shop.make_order.MakeOrderRequest
import ru.zalvilor.app.domain.shop.make_order.certificate.CertificateResponse
import ru.zalvilor.app.ui.common.ReactivePresenter

@InjectViewState
class MakeOrderStepThreePresenter : ReactivePresenter<MakeOrderStepThreeMvpView>() {

    /**
     * A null body, which Retrofit gives for non-2xx responses, goes to onErrorCertificateInfo, as
     * does a call failure.
     */
    fun certificateValidation(certificate : String, pincode : String, hawkToken : String?){
        // enqueue returns at once, and Retrofit on Android runs these callbacks on the main
        // thread.
        ShopGateway.certificateValidation(certificate, pincode, hawkToken).enqueue(object : Callback<CertificateResponse>{
            override fun onResponse(
                call: Call<CertificateResponse>,
                response: Response<CertificateResponse>
            ) {
                if (response.body() != null){
                    viewState.onLoadCertificateInfo(response.body()!!)
                }else{
                    viewState.onErrorCertificateInfo()
                }
            }

            override fun onFailure(call: Call<CertificateResponse>, t: Throwable) {
                viewState.onErrorCertificateInfo()
            }

        })
    }

    /**
     * Both a null body and a failed call end in onError, so the view cannot tell an HTTP error
     * from a network failure.
     */
    fun getInfoOnOrder(sessionId: String, hawkToken: String, orderRequest : MakeOrderRequest){
        ShopGateway.getOrderInfoOrSendOrder(sessionId, hawkToken, orderRequest).enqueue(object : Callback<OrderResponse>{
            override fun onResponse(
                call: Call<OrderResponse>,
                response: Response<OrderResponse>
            ) {
                // body() is read twice; the non-null check just above is what makes the !! hold.
                if (response.body() != null){
                    viewState.checkOrderInfo(response.body()!!)
                }else{
                    viewState.onError()
                }
            }

            override fun onFailure(call: Call<OrderResponse>, t: Throwable) {
                viewState.onError()
            }

        })
    }
}
