/*
 * Exposes only the shared service as a public property.
 */
package ru.zalvilor.app.data.gateway

import ru.zalvilor.app.data.api.ApiFactory

object PartnersGateway {
    val api = ApiFactory.service

}
