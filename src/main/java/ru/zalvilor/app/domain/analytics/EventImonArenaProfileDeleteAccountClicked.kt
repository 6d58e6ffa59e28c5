/*
 * A ParameterizedEvent with no parameters, named imonarena_profile_delete_account_clicked.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventImonArenaProfileDeleteAccountClicked : ParameterizedEvent("imonarena_profile_delete_account_clicked")
