package ru.zalvilor.app.ui.privileges.mvp

import io.reactivex.Observable
import java.util.concurrent.TimeUnit

/**
 * Resubscribes after an error up to [times] times, [delayMs] ms apart; the next error passes on.
 */
fun <T> Observable<T>.retryWhenError(times: Int, delayMs: Long): Observable<T> =
    retryWhen { errors ->
        errors.zipWith(Observable.range(1, times + 1)) { error: Throwable, attempt: Int ->
            if (attempt > times) throw error else attempt
        }.flatMap { Observable.timer(delayMs, TimeUnit.MILLISECONDS) }
    }
