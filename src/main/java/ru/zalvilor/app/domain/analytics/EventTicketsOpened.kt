package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

//Открылась страница Билеты
class EventTicketsOpened(source: String) :
    ParameterizedEvent(EventKey = "tickets_opened", pair = "source" to source)
