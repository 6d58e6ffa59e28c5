/*
 * Event for opening contacts that takes no arguments and fixes the source parameter to "extra".
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventExtraContactsOpened : ParameterizedEvent("extra_contacts_opened", "source" to "extra")
