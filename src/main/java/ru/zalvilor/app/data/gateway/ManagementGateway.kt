/*
 * Passes management and coach requests straight through to the shared service; getManagersList
 * always asks with the fixed value 20.
 */
package ru.zalvilor.app.data.gateway

import ru.zalvilor.app.data.api.ApiFactory

object ManagementGateway {
    private val api = ApiFactory.service

    fun getManagersList() = api.getManagement(20)

    fun getManager(managerId: Int) = api.getManager(managerId)

    fun getManagerFacts(managerId:Int) = api.getManagerFacts(managerId)

    fun getCoaches() = api.getCoaches()

}
