package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

//Клик по кнопке “К оплате по QR”
class EventShopOrderToPayClicked(orderId: Int) : ParameterizedEvent(
    "shop_orders_to-pay_clicked", "OrderID" to orderId
)
