/*
 * Drives the manager screen. On the first view attach it either shows the trainer state or loads
 * the manager and then that manager's facts from ManagementGateway, sending progress, the result
 * or an error to viewState. The two requests run one after the other, and the facts request starts
 * only after the manager arrives. Both subscriptions are held in one CompositeDisposable, which is
 * disposed in onDestroy.
 */
package ru.zalvilor.app.ui.manager.mvp

import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import ru.zalvilor.app.data.gateway.ManagementGateway
import ru.zalvilor.app.domain.management.Manager
import timber.log.Timber

@InjectViewState
class ManagerPresenter(private val managerId: Int, private val isCoach: Boolean) : MvpPresenter<ManagerMvpView>() {
    private val repository: ManagementGateway = ManagementGateway
    private val disposables = CompositeDisposable()

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        if (isCoach) {
            viewState.showTrainer()
        } else {
            loadManager()
        }
    }

    override fun onDestroy() {
        // Disposing cancels pending requests, so no callback runs after the presenter is
        // destroyed.
        disposables.dispose()
        super.onDestroy()
    }

    private fun loadManager() {
        // An id of -1 is taken to mean there is no id, so the error is shown without making any
        // request.
        if (managerId == -1) {
            viewState.showError()
            return
        }
        viewState.showProgress(true)
        // The work runs on the io scheduler and the results arrive on the main thread, so
        // viewState is only used there.
        disposables.add(repository.getManager(managerId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    viewState.showProgress(false)
                    if (it == null) {
                        viewState.showError()
                    } else {
                        loadFacts(it)
                    }
                }, {
                    viewState.showProgress(false)
                    viewState.showError()
                }))
    }

    private fun loadFacts(manager: Manager) {
        disposables.add(repository.getManagerFacts(managerId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    viewState.showProgress(false)
                    if (it == null) {
                        viewState.showError()
                    } else {
                        viewState.showManager(manager, it.results)
                    }
                }, {
                    viewState.showProgress(false)
                    viewState.showError()
                    Timber.tag("WARNING").d(it.message)
                }))
    }
}
