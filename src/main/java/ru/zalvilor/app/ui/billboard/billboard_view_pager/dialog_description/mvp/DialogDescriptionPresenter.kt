/*
 * Loads one event by id from GDriveGateway and passes it to the view state.
 */
package ru.zalvilor.app.ui.billboard.billboard_view_pager.dialog_description.mvp

import com.arellomobile.mvp.InjectViewState

import ru.zalvilor.app.data.gateway.GDriveGateway
import ru.zalvilor.app.domain.globalReload
import ru.zalvilor.app.ui.common.ReactivePresenter

@InjectViewState
class DialogDescriptionPresenter: ReactivePresenter<DialogDescriptionMvpView>() {

    /**
     * retry(2) resubscribes after up to two failures, giving three attempts in all. A null event
     * is dropped, so the dialog keeps its blank fields.
     */
    fun getEventById(eventId: Int) {
        GDriveGateway.getEventById(eventId)
            .asyncQuery()
            .globalReload()
            .doOnError {error -> }
            .retry(2)
            .subscribe { event ->
                viewState.onLoadEventById(event ?: return@subscribe)
            }.untilDestroy()
    }

}
