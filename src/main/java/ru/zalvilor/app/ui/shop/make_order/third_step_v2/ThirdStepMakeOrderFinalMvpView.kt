/*
 * Declares the callbacks that push basket, delivery, certificate, loyalty and order results, or
 * their failures, to the final order-step screen.
 */
package ru.zalvilor.app.ui.shop.make_order.third_step_v2

import com.arellomobile.mvp.MvpView
import ru.zalvilor.app.domain.order.OrderWrapper
import ru.zalvilor.app.domain.shop.LoyalityResponse
import ru.zalvilor.app.domain.shop.OrderResponse
import ru.zalvilor.app.domain.shop.basket.BasketItem
import ru.zalvilor.app.domain.shop.make_order.certificate.CertificateResponse

/**
 * Each method returns Unit and is also implemented by the $$State class, which queues every call
 * so it can be delivered again to a view that attaches later.
 */
interface ThirdStepMakeOrderFinalMvpView : MvpView {

    fun onLoadBasket( items: List<BasketItem>)

    fun onLoadDeliveryInfo(orderResponse: OrderResponse)
    fun onSaveDelivery(orderResponse: OrderResponse)
    fun onLoadCertificateInfo(certificateResponse: CertificateResponse, certificate: String, pincode: String)
    fun onErrorCertificateInfo()
    fun onLoadLoyality(loyalityResponse: LoyalityResponse)
    fun onErrorLoadLoyality()
    fun onError()
    fun onOrderLoaded(orderWrapper: OrderWrapper)
    fun onErrorOrderLoaded()
    fun onSaveDeliveryGooglePay(orderResponse: OrderResponse)

}
