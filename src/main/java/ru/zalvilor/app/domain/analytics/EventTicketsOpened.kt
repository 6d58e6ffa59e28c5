package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

//Открылась страница Билеты
class EventTicketsOpened(source: String) :
    ParameterizedEvent("tickets_opened", "source" to source)
