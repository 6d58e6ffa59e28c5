/*
 * Holds a match-center data source and a dispatcher, yet defines no methods that use either.
 */
package ru.zalvilor.app.repository

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import ru.zalvilor.app.data_source.MatchCenterDataSource

class MatchCenterRepository(private val matchCenterDataSource: MatchCenterDataSource, private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO) {

}
