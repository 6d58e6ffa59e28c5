/*
 * Reads all billboards, billboards by type and single events through serviceGDrive, passing ids
 * through unchanged.
 */
package ru.zalvilor.app.data.gateway

import ru.zalvilor.app.data.api.ApiFactoryBuilder

object GDriveGateway {
    private val api = ApiFactoryBuilder.serviceGDrive

    fun getAllBillboard() = api.getAllBillboard()

    fun getBillboardsTypes(typeId: Int) = api.getBillboardsTypes(typeId)

    fun getEventById(eventId: Int) = api.getEventById(eventId)
}
