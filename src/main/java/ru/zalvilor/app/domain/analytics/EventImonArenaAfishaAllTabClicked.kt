/*
 * Event for clicking the arena afisha all tab, sent name-only with no parameter pairs.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventImonArenaAfishaAllTabClicked : ParameterizedEvent("imonarena_afisha_alltab_clicked")
