/*
 * Arena bug report click that is sent name-only, unlike EventExtraBugreportOpened, which adds a
 * source pair.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventImonArenaExtraBugreportClicked : ParameterizedEvent("imonarena_extra_bugreport_clicked")
