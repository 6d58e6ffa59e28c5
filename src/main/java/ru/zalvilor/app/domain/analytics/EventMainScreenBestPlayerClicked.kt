/*
 * A ParameterizedEvent with no parameters, named mainscreen_bestplayer_clicked.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventMainScreenBestPlayerClicked : ParameterizedEvent("mainscreen_bestplayer_clicked")
