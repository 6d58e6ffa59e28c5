/*
 * A ParameterizedEvent with no parameters, named imonarena_mainscreen_impressitem_clicked.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventImonArenaMainScreenImpressItemClicked : ParameterizedEvent("imonarena_mainscreen_impressitem_clicked")
