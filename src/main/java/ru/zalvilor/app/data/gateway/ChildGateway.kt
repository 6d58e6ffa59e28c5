/*
 * Forwards child records to the account server. Every call sends the token and userId, and create,
 * update and delete pack the rest into ChildCreate, ChildUpdate or ChildDelete.
 */
package ru.zalvilor.app.data.gateway

import ru.zalvilor.app.data.api.ApiFactoryBuilder
import ru.zalvilor.app.domain.child.ChildCreate
import ru.zalvilor.app.domain.child.ChildDelete
import ru.zalvilor.app.domain.child.ChildUpdate

object ChildGateway {
    private val apiMy = ApiFactoryBuilder.serviceMy

    fun getChildList(token: String, userId: Int) = apiMy.getChildList(token, userId)

    fun createChild(token: String, userId: Int, firstName: String, birthday: String, gender: Int) =
        apiMy.createChild(token, ChildCreate(userId, firstName, birthday, gender))

    /**
     * Sends every field, not only the changed ones; childId picks the child.
     */
    fun updateChild(token: String, userId: Int, childId: Int, firstName: String, birthday: String, gender: Int) =
        apiMy.updateChild(token, ChildUpdate(userId, childId, firstName, birthday, gender))

    fun deleteChild(token: String, userId: Int, childId: Int) =
        apiMy.deleteChild(token, ChildDelete(userId, childId))
}
