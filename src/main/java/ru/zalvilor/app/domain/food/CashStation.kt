/*
 * Immutable cash station record with a nullable list of service areas. It is Serializable, so each
 * ServiceAreas element must also be serializable when written.
 */
package ru.zalvilor.app.domain.food

import java.io.Serializable

data class CashStation(val id: Int?, val service_areas: List<ServiceAreas>?, val ident: Int?, val name: String?, val mobile_app_name: String?, val description: String?, val active: Boolean?, val cash_group: Int?, val route_image: String?) : Serializable
