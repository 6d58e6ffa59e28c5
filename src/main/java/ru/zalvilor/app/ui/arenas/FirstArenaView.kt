/*
 * Lists the calls the presenter side makes on the arena tab screen; FirstArenaTabFragment carries
 * them out and FirstArenaView$$State records and forwards them.
 */
package ru.zalvilor.app.ui.arenas

import com.arellomobile.mvp.MvpView

import kotlin.Pair

import ru.zalvilor.app.domain.arenas.ArenasInfo

@Suppress("INAPPLICABLE_JVM_NAME")
@JvmSuppressWildcards
interface FirstArenaView : MvpView {
    fun inProgress(inProgress: Boolean)
    fun arenasLoaded(arenas: MutableList<ArenasInfo>, isLastPage: Boolean)
    fun clearList()
    fun onError()
    fun loadMap(arenas: ArenasInfo)
    fun typeLoaded(list: List<Pair<String, String>>)

}
