/*
 * A ParameterizedEvent with no parameters, named imonarena_impressitem_order_clicked.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventImonArenaImpressItemOrderClicked : ParameterizedEvent("imonarena_impressitem_order_clicked")
