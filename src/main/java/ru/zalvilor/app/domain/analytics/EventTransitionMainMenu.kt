/*
 * Reports a main menu transition; the source argument is sent under "menu_type".
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventTransitionMainMenu(source: String) :
    ParameterizedEvent("main_menu", "menu_type" to source)
