/*
 * A ParameterizedEvent with no parameters, named imonarena_qrcode_opened.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventImonArenaQrcodeOpened : ParameterizedEvent("imonarena_qrcode_opened")
