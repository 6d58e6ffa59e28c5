/*
 * Builds a "menu_type" event whose single pair holds the menu type under a constant key.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventMenuNavigation(menuType: String) : ParameterizedEvent(
        "menu_type",
        "" to menuType
    )
