/*
 * Event for clicking the arena afisha shows tab, sent name-only with no parameter pairs.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventImonArenaAfishaShowsTabClicked : ParameterizedEvent("imonarena_afisha_showstab_clicked")
