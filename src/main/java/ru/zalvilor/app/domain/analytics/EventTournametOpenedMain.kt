package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.SimpleEvent

//Вызывается при каждом клике на таб главного меню “Чемпионат”.
class EventTournametOpenedMain : SimpleEvent("championship_main")
