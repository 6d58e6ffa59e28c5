/*
 * Holds a shop remote data source and a dispatcher that defaults to IO, but declares no operations
 * of its own.
 */
package ru.zalvilor.app.repository

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import ru.zalvilor.app.data_source.ShopRemoteDataSource

class ShopStageRepository (
    private val shopRemoteDataSource: ShopRemoteDataSource,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {

}
