/*
 * Certificate click event with a fixed name and no parameter pairs attached.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventCertificateClicked : ParameterizedEvent("certificate_clicked")
