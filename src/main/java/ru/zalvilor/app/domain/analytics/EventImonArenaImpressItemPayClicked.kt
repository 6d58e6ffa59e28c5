/*
 * A ParameterizedEvent with no parameters, named imonarena_impressitem_pay_clicked.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventImonArenaImpressItemPayClicked : ParameterizedEvent("imonarena_impressitem_pay_clicked")
