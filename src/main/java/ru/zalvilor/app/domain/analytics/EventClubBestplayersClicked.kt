/*
 * Declares the "club_bestplayers_clicked" event, passing one constant pair to ParameterizedEvent.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventClubBestplayersClicked :
    ParameterizedEvent(
        "club_bestplayers_clicked",
        "" to ""
    )
