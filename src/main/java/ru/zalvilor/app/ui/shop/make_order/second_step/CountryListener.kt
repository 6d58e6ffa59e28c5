/*
 * Callback through which a chosen country is handed back.
 */
package ru.zalvilor.app.ui.shop.make_order.second_step

import ru.zalvilor.app.domain.shop.CountryResponse

interface CountryListener {
    fun selectedCountry(item: CountryResponse)
}
