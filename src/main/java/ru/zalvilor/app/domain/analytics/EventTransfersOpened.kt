package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

//Экран Трансферы открыт
class EventTransfersOpened : ParameterizedEvent("transfers_opened", "" to "")
