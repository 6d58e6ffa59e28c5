/*
 * Counterpart of EventArenaOffChosen that takes no arguments and whose name string marks the on
 * choice.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventArenaOnChosen : ParameterizedEvent("imonarena_on")
