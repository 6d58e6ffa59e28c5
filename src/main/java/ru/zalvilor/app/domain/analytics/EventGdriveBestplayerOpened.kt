/*
 * Declares the "gdrive_bestplayers_clicked" event, passing one constant pair to
 * ParameterizedEvent.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventGdriveBestplayerOpened :
    ParameterizedEvent(
        "gdrive_bestplayers_clicked",
        "" to ""
    )
