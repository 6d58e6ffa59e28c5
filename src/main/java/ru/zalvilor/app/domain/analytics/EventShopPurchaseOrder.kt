package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

//Завершение оформления покупки в корзине или появление экрана оплаты по QR-коду
class EventShopPurchaseOrder(orderId: String, totalPrice: Double, payMethod: String) :
    ParameterizedEvent(
        "purchase", "OrderID" to orderId,"OrderAmount" to totalPrice,"PayMethod" to payMethod
    )
