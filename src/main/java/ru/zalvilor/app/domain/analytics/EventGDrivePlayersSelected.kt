/*
 * Declares the "gdrive_bestplayers_main" event as a SimpleEvent, which is given no parameters.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.SimpleEvent

class EventGDrivePlayersSelected : SimpleEvent("gdrive_bestplayers_main")
