/*
 * Loads managers or coaches from ManagementGateway and drives the view through its progress,
 * empty, content and error states. Each load first shows progress and hides the empty view, then
 * subscribes with work on the io scheduler and results on the main thread. On success, progress is
 * hidden and either the empty view or the list is shown; on failure, progress is hidden and an
 * error is shown. All subscriptions share one CompositeDisposable that is cleared when the
 * presenter is destroyed.
 */
package ru.zalvilor.app.ui.management.mvp

import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import ru.zalvilor.app.data.gateway.ManagementGateway

@InjectViewState
class ManagementPresenter : MvpPresenter<ManagementMvpView>() {
    /**
     * ManagementGateway is used as a singleton object, not as a created instance.
     */
    private val repository: ManagementGateway = ManagementGateway
    private val disposables = CompositeDisposable()

    override fun onDestroy() {
        // Clearing disposes any running load, so no callback reaches the view state after
        // destruction.
        disposables.clear()
        super.onDestroy()
    }

    fun loadManagement() {
        viewState.showProgress(true)
        viewState.showEmptyView(false)
        // The order of subscribeOn and observeOn does not change the threads: the request runs on
        // io and the callbacks run on the main thread.
        disposables.add(repository.getManagersList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                        { list ->
                            viewState.showProgress(false)
                            // An empty result shows the empty view and returns before
                            // showManagement is called.
                            if (list.results.isEmpty()) {
                                viewState.showEmptyView(true)
                                return@subscribe
                            }

                            viewState.showManagement(list.results)
                        },
                        {
                            viewState.showProgress(false)
                            viewState.showError()
                        }
                )
        )
    }

    fun loadCoaches() {
        viewState.showProgress(true)
        viewState.showEmptyView(false)
        disposables.add(repository.getCoaches()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                        { list ->
                            viewState.showProgress(false)
                            // Here a null results value is also treated as empty.
                            if (list.results.isNullOrEmpty()) {
                                viewState.showEmptyView(true)
                                return@subscribe
                            }

                            viewState.showTrainers(list.results)
                        },
                        {
                            viewState.showProgress(false)
                            viewState.showError()
                        }
                )
        )
    }
}
