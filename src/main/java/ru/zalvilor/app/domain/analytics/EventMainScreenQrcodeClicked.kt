/*
 * Defines a parameterless analytics event that hands only its fixed name to ParameterizedEvent.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventMainScreenQrcodeClicked : ParameterizedEvent("mainscreen_qrcode_clicked")
