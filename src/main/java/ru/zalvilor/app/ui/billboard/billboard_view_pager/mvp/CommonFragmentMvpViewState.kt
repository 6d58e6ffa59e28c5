/*
 * Records each CommonFragmentMvpView call as a command and fans it out to every attached view. The
 * command stays queued, so views that attach later get the same calls replayed.
 */
package ru.zalvilor.app.ui.billboard.billboard_view_pager.mvp

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy

import ru.zalvilor.app.domain.main_package_arena.billboard_arena.Billboard
import ru.zalvilor.app.domain.main_package_arena.billboard_arena.Billboards

class `CommonFragmentMvpView$$State` : MvpViewState<CommonFragmentMvpView>(), CommonFragmentMvpView {

    override fun onLoadBillboardsTypes(billboards: List<Billboard>) {
        // The command is queued before delivery, so the call is kept even when no view is
        // attached. With AddToEndStrategy every call adds another entry, so repeated loads all
        // replay in order.
        OnLoadBillboardsTypesCommand(billboards).let {
            mViewCommands.beforeApply(it)
            mViews?.let { list ->
                if (!list.isEmpty()) {
                    list.forEach { view ->
                        view.onLoadBillboardsTypes(billboards)
                    }
                    mViewCommands.afterApply(it)
                }
            }
        }
    }
    /**
     * Keeps the list so that a view attaching later receives the same result for the type.
     */
    inner class OnLoadBillboardsTypesCommand(val billboards: List<Billboard>): ViewCommand<CommonFragmentMvpView>("onLoadBillboardsTypes", AddToEndStrategy::class.java) {
        override fun apply(v: CommonFragmentMvpView) {
            v.onLoadBillboardsTypes(billboards)
        }
    }

    override fun onLoadAllBillboards(billboards: Billboards) {
        // Follows the same queue-then-deliver order as onLoadBillboardsTypes. Both kinds of
        // command share one queue, so replay keeps the order in which they were interleaved.
        OnLoadAllBillboardsCommand(billboards).let {
            mViewCommands.beforeApply(it)
            mViews?.let { list ->
                if (!list.isEmpty()) {
                    list.forEach { view ->
                        view.onLoadAllBillboards(billboards)
                    }
                    mViewCommands.afterApply(it)
                }
            }
        }
    }

    inner class OnLoadAllBillboardsCommand(val billboards: Billboards): ViewCommand<CommonFragmentMvpView>("onLoadAllBillboards", AddToEndStrategy::class.java) {
        override fun apply(v: CommonFragmentMvpView) {
            v.onLoadAllBillboards(billboards)
        }
    }

}
