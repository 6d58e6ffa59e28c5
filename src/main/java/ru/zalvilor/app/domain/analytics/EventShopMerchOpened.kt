/*
 * Records merch opening with four string parameters spread from an array of pairs: content type,
 * source, section and catalog.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventShopMerchOpened(contentType: String, source: String, section: String, catalog: String) :
    ParameterizedEvent(
        "merch_opened",
        *arrayOf(
            "content_type" to contentType, "source" to source, "section" to section,"catalog" to catalog
        )
    )
