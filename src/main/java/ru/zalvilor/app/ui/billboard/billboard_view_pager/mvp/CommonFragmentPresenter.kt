/*
 * Loads billboards from GDriveGateway, either all of them or those for one type id, and hands each
 * result to the view state.
 */
package ru.zalvilor.app.ui.billboard.billboard_view_pager.mvp

import com.arellomobile.mvp.InjectViewState

import ru.zalvilor.app.data.gateway.GDriveGateway
import ru.zalvilor.app.domain.globalReload
import ru.zalvilor.app.ui.common.ReactivePresenter

@InjectViewState
class CommonFragmentPresenter: ReactivePresenter<CommonFragmentMvpView>() {

    /**
     * Each call opens a new subscription. retry(2) allows two resubscriptions after errors, for
     * three attempts in total.
     */
    fun getBillboardsTypes(typeId: Int) {
        GDriveGateway.getBillboardsTypes(typeId)
            .asyncQuery()
            .globalReload()
            .doOnError{}
            .retry(2)
            .subscribe { billboards ->
                viewState.onLoadBillboardsTypes(billboards)
            }.untilDestroy()
    }

    /**
     * Uses the same pipeline as getBillboardsTypes but delivers a Billboards value to
     * onLoadAllBillboards.
     */
    fun getAllBillboards() {
        GDriveGateway.getAllBillboard()
            .asyncQuery()
            .globalReload()
            .doOnError{}
            .retry(2)
            .subscribe { billboards ->
                viewState.onLoadAllBillboards(billboards)
            }.untilDestroy()
    }

}
