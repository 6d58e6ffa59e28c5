/*
 * Callbacks the step-three presenter sends to its screen: a result call and an error call each for
 * loyalty and certificate checks, plus order info and a general onError.
 */
package ru.zalvilor.app.ui.shop.make_order.third_step.mvp

import com.arellomobile.mvp.MvpView

import ru.zalvilor.app.domain.shop.LoyalityResponse
import ru.zalvilor.app.domain.shop.OrderResponse
import ru.zalvilor.app.domain.shop.make_order.certificate.CertificateResponse

interface MakeOrderStepThreeMvpView : MvpView {

    fun onLoadLoyality(response: LoyalityResponse)
    fun onErrorLoadLoyality()

    fun onError()

    fun checkOrderInfo(response: OrderResponse)

    fun onLoadCertificateInfo(response: CertificateResponse)
    fun onErrorCertificateInfo()

}
