/*
 * Event for clicking the arena afisha games tab, sent name-only with no parameter pairs.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventImonArenaAfishaGamesTabClicked : ParameterizedEvent("imonarena_afisha_gamestab_clicked")
