/*
 * A ParameterizedEvent with no parameters, named imonarena_vip_afisha_clicked.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventImonArenaVipAfishaClicked : ParameterizedEvent("imonarena_vip_afisha_clicked")
