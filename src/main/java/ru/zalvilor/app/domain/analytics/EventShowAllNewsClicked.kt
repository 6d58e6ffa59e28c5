package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

//Клик по всем событиям “Показать все”
class EventShowAllNewsClicked : ParameterizedEvent("showall_news_clicked")
