package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

//Клика по кнопке турник магазина в нижнем меню"
class EventTabBarShopClicked(menuType: String) :
    ParameterizedEvent("tabbar_shop_clicked", "menu_type" to menuType)
