package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

//открылся магазин
class EventShopOpened(source: String) :
    ParameterizedEvent("event_shop_opened", "source" to source)
