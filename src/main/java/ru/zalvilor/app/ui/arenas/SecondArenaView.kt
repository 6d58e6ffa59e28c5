/*
 * Declares what a presenter can tell the arena screen: show a map entry, add a page of arenas with
 * a last-page flag, toggle progress, clear the list, report an error, and deliver service-type
 * pairs.
 */
package ru.zalvilor.app.ui.arenas

import com.arellomobile.mvp.MvpView
import kotlin.Pair
import ru.zalvilor.app.domain.arenas.ArenasInfo

interface SecondArenaView : MvpView {

    fun loadMap(arenas: ArenasInfo)
    fun arenasLoaded(arenas: List<ArenasInfo>, isLastPage: Boolean)
    fun inProgress(inProgress: Boolean)
    fun clearList()
    fun onError()
    fun typeLoaded(list: List<Pair<String, String>>)
}
