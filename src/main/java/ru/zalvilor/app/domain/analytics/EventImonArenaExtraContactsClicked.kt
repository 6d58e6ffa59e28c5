/*
 * Arena contacts click that is sent name-only, unlike EventExtraContactsOpened, which adds a
 * source pair.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventImonArenaExtraContactsClicked : ParameterizedEvent("imonarena_extra_contacts_clicked")
