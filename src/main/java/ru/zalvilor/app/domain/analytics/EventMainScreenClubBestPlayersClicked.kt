/*
 * A ParameterizedEvent with no parameters, named mainscreen_club_bestplayers_clicked.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventMainScreenClubBestPlayersClicked : ParameterizedEvent("mainscreen_club_bestplayers_clicked")
