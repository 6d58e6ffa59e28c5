// Stand-in for the AppMetrica Push SDK (not served): a push analytics service. It sends nothing;
// it records the context it was started with.
package com.yandex.metrica.push

import android.content.Context

object YandexMetricaPush {
    var context: Context? = null
        private set

    fun init(context: Context) {
        this.context = context
    }
}
