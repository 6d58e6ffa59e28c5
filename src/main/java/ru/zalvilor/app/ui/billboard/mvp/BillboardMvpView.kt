/*
 * Declares the view callbacks for the billboard screen: the list of types, the seven-billboard
 * list and the billboards grouped by type.
 */
package ru.zalvilor.app.ui.billboard.mvp

import com.arellomobile.mvp.MvpView

import ru.zalvilor.app.domain.main_package_arena.billboard_arena.Billboard
import ru.zalvilor.app.domain.main_package_arena.billboard_arena.BillboardTypes

interface BillboardMvpView: MvpView{
    fun onLoadTypes(types : List<BillboardTypes>)
    fun onLoadSevenBillboards(listBillboards: List<Billboard>)
    fun onLoadBillboardsTypes(listBillboards: List<Billboard>)
}
