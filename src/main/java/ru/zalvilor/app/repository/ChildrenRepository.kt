/*
 * Forwards child-profile list, update, create and delete calls to the remote data source, each
 * inside withContext on ioDispatcher. The token goes through with every call. Each method returns
 * the Retrofit Response as is, so callers check the HTTP status and read the body. The update,
 * create and delete calls get untyped JsonObject bodies.
 */
package ru.zalvilor.app.repository

import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response
import ru.zalvilor.app.data_source.ChildrenRemoteDataSource
import ru.zalvilor.app.domain.child.Child
import ru.zalvilor.app.domain.child.ChildDelete
import ru.zalvilor.app.domain.child.ChildUpdate

class ChildrenRepository(
    private val childrenRemoteDataSource: ChildrenRemoteDataSource,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    suspend fun getChildren(token: String, userId: Int): Response<List<Child>> =
        withContext(ioDispatcher) {
            childrenRemoteDataSource.getChildList(token, userId)
        }

    suspend fun updateChildren(token: String, childBodyUpdate: ChildUpdate): Response<JsonObject> =
        withContext(ioDispatcher) {
            childrenRemoteDataSource.updateChildren(token, childBodyUpdate)
        }

    /**
     * The fields are passed on without checks, so birthday stays a String and gender an Int in
     * whatever format the caller gives.
     */
    suspend fun createChild(
        token: String,
        userId: Int,
        firstName: String,
        birthday: String,
        gender: Int
    ): Response<JsonObject> =
        withContext(ioDispatcher) {
            childrenRemoteDataSource.createChild(token, userId, firstName, birthday, gender)
        }

    suspend fun deleteChild(
        token: String,
        userId: Int,
        childId: Int
    ): Response<JsonObject> =
        withContext(ioDispatcher) {
            // Only deletion bundles its ids into a request object, ChildDelete(userId, childId);
            // the other methods pass their arguments through as they are.
            childrenRemoteDataSource.deleteChild(token, ChildDelete(userId, childId))
        }

}
