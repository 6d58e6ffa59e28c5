/*
 * Extension functions that add analytics sends to RxJava 2 chains as side effects, leaving values
 * and errors unchanged. The success and item variants take either a fixed event or a function that
 * builds one from the value, with an optional filter on each value. The error and Completable
 * variants take a no-argument predicate that is checked once, when the chain is built. A send
 * fires again for each subscription, because the doOn operators run per subscriber.
 */
package ru.zalvilor.app.extensions

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import ru.zalvilor.app.analytics.Analytics
import ru.zalvilor.app.analytics.AnalyticsEvent

fun Completable.track(
    event: AnalyticsEvent,
    predicate: (() -> Boolean)? = null
): Completable {
    // The predicate runs once here, not per subscription: true returns the source unchanged, while
    // null or false sends the event on completion.
    return if (predicate?.invoke() != true) {
        doOnComplete {
            Analytics.sendEvent(event)
        }
    } else {
        this
    }
}

fun Completable.trackError(
    event: AnalyticsEvent,
    predicate: (() -> Boolean)? = null
): Completable {
    // Uses the same gate as track; when the event is sent, the error still passes downstream.
    return if (predicate?.invoke() != true) {
        doOnError {
            Analytics.sendEvent(event)
        }
    } else {
        this
    }
}

fun <T> Maybe<T>.track(
    event: AnalyticsEvent,
    predicate: ((T) -> Boolean)? = null
): Maybe<T> {
    // Here the predicate gets each success value, and true means send; an empty Maybe completes
    // without sending.
    return if (predicate != null) {
        doOnSuccess {
            if (predicate.invoke(it)) {
                Analytics.sendEvent(event)
            }
        }
    } else {
        doOnSuccess {
            Analytics.sendEvent(event)
        }
    }
}

fun <T> Maybe<T>.track(
    eventProvider: (T) -> AnalyticsEvent,
    predicate: ((T) -> Boolean)? = null
): Maybe<T> {
    return if (predicate != null) {
        // eventProvider runs only after the predicate passes, so it is never called for
        // filtered-out values.
        doOnSuccess {
            if (predicate.invoke(it)) {
                Analytics.sendEvent(eventProvider.invoke(it))
            }
        }
    } else {
        doOnSuccess {
            Analytics.sendEvent(eventProvider.invoke(it))
        }
    }
}

fun <T> Single<T>.track(
    event: AnalyticsEvent,
    predicate: ((T) -> Boolean)? = null
): Single<T> {
    return if (predicate != null) {
        doOnSuccess {
            if (predicate.invoke(it)) {
                Analytics.sendEvent(event)
            }
        }
    } else {
        doOnSuccess {
            Analytics.sendEvent(event)
        }
    }
}

fun <T> Single<T>.track(
    eventProvider: (T) -> AnalyticsEvent,
    predicate: ((T) -> Boolean)? = null
): Single<T> {
    return if (predicate != null) {
        doOnSuccess {
            if (predicate.invoke(it)) {
                Analytics.sendEvent(eventProvider.invoke(it))
            }
        }
    } else {
        doOnSuccess {
            Analytics.sendEvent(eventProvider.invoke(it))
        }
    }
}

/**
 * A call with only eventProvider resolves to this overload, because it needs no default argument.
 */
fun <T> Single<T>.track(eventProvider: (T) -> AnalyticsEvent): Single<T> {
    return doOnSuccess {
        Analytics.sendEvent(eventProvider.invoke(it))
    }
}

/**
 * Returns Single<*>, so callers lose the element type.
 */
fun Single<*>.trackError(
    event: AnalyticsEvent,
    predicate: (() -> Boolean)? = null
): Single<*> {
    return if (predicate?.invoke() != true) {
        doOnError {
            Analytics.sendEvent(event)
        }
    } else {
        this
    }
}

fun <T> Observable<T>.track(
    event: AnalyticsEvent,
    predicate: ((T) -> Boolean)? = null
): Observable<T> {
    return if (predicate != null) {
        // Runs for every item, so one Observable can send many events.
        doOnNext {
            if (predicate.invoke(it)) {
                Analytics.sendEvent(event)
            }
        }
    } else {
        doOnNext {
            Analytics.sendEvent(event)
        }
    }
}

fun <T> Observable<T>.track(
    eventProvider: (T) -> AnalyticsEvent,
    predicate: ((T) -> Boolean)? = null
): Observable<T> {
    return if (predicate != null) {
        doOnNext {
            if (predicate.invoke(it)) {
                Analytics.sendEvent(eventProvider.invoke(it))
            }
        }
    } else {
        doOnNext {
            Analytics.sendEvent(eventProvider.invoke(it))
        }
    }
}

fun Observable<*>.trackError(
    event: AnalyticsEvent,
    predicate: (() -> Boolean)? = null
): Observable<*> {
    return if (predicate?.invoke() != true) {
        doOnError {
            Analytics.sendEvent(event)
        }
    } else {
        this
    }
}

/**
 * Sends at once, outside any reactive chain.
 */
fun track(event: AnalyticsEvent) {
    Analytics.sendEvent(event)
}
