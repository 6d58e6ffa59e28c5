/*
 * Delete-account click event that passes only its fixed name to ParameterizedEvent.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventDeleteAccountClicked : ParameterizedEvent("delete_account_clicked")
