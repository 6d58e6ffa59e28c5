/*
 * Loads a list page by page from dataSource, starting at page 1, and reports progress, errors and
 * each page through the constructor callbacks. loadPage fetches the page numbered lastPage on the
 * io scheduler, delivers it on the Android main thread, appends it to cacheData and advances
 * lastPage. inProgress and isLastPage block further calls. refreshAll resets this state and starts
 * over, and destroy drops running subscriptions.
 */
package ru.zalvilor.app.ui.common

import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import ru.zalvilor.app.domain.globalReload

class Paginator<T>(
    private val pageSize: Int,
    private val dataSource: (Int, Int) -> Single<List<T>>,
    private val onFirstPageError: (Throwable) -> Unit,
    private val onNextPageError: (Int, Throwable) -> Unit,
    private val onFirstPageInLoading: (Boolean) -> Unit,
    private val onNextPageInLoading: (Int, Boolean) -> Unit,
    private val onDataLoaded: (Int, List<T>, Boolean) -> Unit,
    private val onClearData: () -> Unit
) {

    private val disposable = CompositeDisposable()

    private var lastPage: Int = 1
    private val cacheData = mutableListOf<T>()

    private var inProgress = false
    private var isLastPage = false
    private fun isFirstPage() = lastPage == 1

    fun refreshAll() {
        // Clearing first keeps an in-flight response from appending to the emptied cache;
        // inProgress is reset by hand because the cancelled request never reports false.
        disposable.clear()
        inProgress = false
        cacheData.clear()
        isLastPage = false
        lastPage = 1
        onClearData()
        loadPage()
    }

    fun loadPage() {
        if (inProgress || isLastPage) {
            return
        }

        dataSource(lastPage, pageSize)
            .asyncQuery()
            .bindProgress { isInProgress ->
                inProgress = isInProgress
                if (isFirstPage()) onFirstPageInLoading(isInProgress) else onNextPageInLoading(lastPage, isInProgress)
            }
            .globalReload()
            .doOnNext { pageData ->
                isLastPage = pageData.size < pageSize
                cacheData.addAll(pageData)

                // Runs before lastPage++, so the callback gets the number of the page just loaded.
                onDataLoaded(lastPage, pageData, isLastPage)
                lastPage++
            }
            .doOnError { e ->
                if (isFirstPage()) {
                    onFirstPageError(e)
                } else {
                    onNextPageError(lastPage, e)
                }
            }
            .retry()
            .subscribe()
            .untilDestroy()
    }

    fun getAllData(): List<T> = cacheData

    fun destroy() {
        // clear rather than dispose keeps the container usable for a later refreshAll or loadPage.
        disposable.clear()
    }

    private fun <T> Single<T>.bindProgress(onProgress: (Boolean) -> Unit) = doOnSubscribe { onProgress(true) }
                .doOnSuccess { onProgress(false) }
                .doOnError { onProgress(false) }

    private fun <T> Single<T>.asyncQuery(
        subscribeScheduler: Scheduler = Schedulers.io(),
        observeScheduler: Scheduler = AndroidSchedulers.mainThread()
    ) = subscribeOn(subscribeScheduler)
        .observeOn(observeScheduler)

    private fun Disposable.untilDestroy() {
        disposable.add(this)
    }
}
