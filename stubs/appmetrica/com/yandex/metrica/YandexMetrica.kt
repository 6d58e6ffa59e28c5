// Stand-in for the Yandex AppMetrica SDK (not served): an analytics service. It sends nothing;
// it records what the app gives it, so that the app runs and what it reports can be read back.
package com.yandex.metrica

import android.app.Application
import android.content.Context
import com.yandex.metrica.ecommerce.ECommerceEvent

class YandexMetricaConfig private constructor(val apiKey: String) {
    class Builder(private val apiKey: String) {
        fun build() = YandexMetricaConfig(apiKey)
    }

    companion object {
        fun newConfigBuilder(apiKey: String) = Builder(apiKey)
    }
}

/** A reporter for one API key; keeps the e-commerce events reported through it. */
class IReporter(val apiKey: String) {
    val eCommerceEvents = mutableListOf<ECommerceEvent>()

    fun reportECommerce(event: ECommerceEvent) {
        eCommerceEvents.add(event)
    }
}

object YandexMetrica {
    var config: YandexMetricaConfig? = null
        private set
    var autoTracked: Application? = null
        private set
    val events = mutableListOf<Pair<String, Map<String, *>?>>()
    private val reporters = mutableMapOf<String, IReporter>()

    fun activate(context: Context, config: YandexMetricaConfig) {
        this.config = config
    }

    fun enableActivityAutoTracking(application: Application) {
        autoTracked = application
    }

    fun reportEvent(eventName: String, attributes: Map<String, *>?) {
        events.add(eventName to attributes)
    }

    fun getReporter(context: Context, apiKey: String): IReporter =
        reporters.getOrPut(apiKey) { IReporter(apiKey) }
}
