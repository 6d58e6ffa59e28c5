/*
 * Click event built on ParameterizedEvent that takes no arguments and sends only its fixed name
 * string.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventArenaGDriveClicked : ParameterizedEvent("arena_gdrive_clicked")
