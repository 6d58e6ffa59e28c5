package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

//Клик по кнопке “К оплате по QR”
class EventShopOrderToPayClicked(orderId: Int) : ParameterizedEvent(
    EventKey = "shop_orders_to-pay_clicked", pair = "OrderID" to orderId
)
