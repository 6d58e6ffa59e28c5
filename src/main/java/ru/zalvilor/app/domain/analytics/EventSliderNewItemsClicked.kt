package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

//Клик по слайдеру с новинками в разделе “Новости”
class EventSliderNewItemsClicked : ParameterizedEvent("slider_newitems_clicked")
