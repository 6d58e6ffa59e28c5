/*
 * Child-profile requests forwarded to ApiService, each sending the token first and returning the
 * Response wrapper, so callers read the status and error body themselves.
 */
package ru.zalvilor.app.data_source

import com.google.gson.JsonObject

import retrofit2.Response

import ru.zalvilor.app.data.api.ApiService
import ru.zalvilor.app.domain.child.Child
import ru.zalvilor.app.domain.child.ChildCreate
import ru.zalvilor.app.domain.child.ChildDelete
import ru.zalvilor.app.domain.child.ChildUpdate

class ChildrenRemoteDataSource(private val apiService: ApiService) {

    suspend fun updateChildren(token: String, childBodyUpdate: ChildUpdate): Response<JsonObject> {
        return apiService.updateChildWithCoroutine(token, childBodyUpdate)
    }

    /**
     * userId selects whose children are listed; the token is passed on unchanged.
     */
    suspend fun getChildList(token: String, userId: Int): Response<List<Child>> {
        return apiService.getChildListWithCoroutine(token, userId)
    }

    /**
     * Builds ChildCreate from the loose arguments in the order userId, firstName, birthday,
     * gender; the other calls take a ready-made body.
     */
    suspend fun createChild(token: String, userId: Int, firstName: String, birthday: String, gender: Int): Response<JsonObject> {
        return apiService.createChildWithCoroutine(token, ChildCreate(userId, firstName, birthday, gender))
    }

    /**
     * The ChildDelete body carries the target; this method adds nothing to it.
     */
    suspend fun deleteChild(token: String, deleteChild: ChildDelete): Response<JsonObject> {
        return apiService.deleteChildWithCoroutine(token, deleteChild)
    }
}
