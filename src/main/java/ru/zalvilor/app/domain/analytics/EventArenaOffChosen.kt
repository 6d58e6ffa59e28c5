/*
 * Counterpart of EventArenaOnChosen that takes no arguments and whose name string marks the off
 * choice.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventArenaOffChosen : ParameterizedEvent("imonarena_off")
