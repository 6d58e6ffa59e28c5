/*
 * Declares the two callbacks the billboard list presenter uses: one for the full billboard
 * collection and one for the list of a single type.
 */
package ru.zalvilor.app.ui.billboard.billboard_view_pager.mvp

import com.arellomobile.mvp.MvpView

import ru.zalvilor.app.domain.main_package_arena.billboard_arena.Billboard
import ru.zalvilor.app.domain.main_package_arena.billboard_arena.Billboards

interface CommonFragmentMvpView: MvpView {
    fun onLoadAllBillboards(billboards: Billboards)
    fun onLoadBillboardsTypes(billboards: List<Billboard>)
}
