package ru.zalvilor.app.domain

import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.Single
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Registers this Single with ReloadStack; the caller gets the Observable that stack returns.
 */
fun <T>Single<T>.globalReload():Observable<T>{
    return ReloadStack.addToReloadStack(this)
}

/** The same, in the call form the presenters use: `globalReload(query)`. */
@JvmName("globalReloadOf")
fun <T> globalReload(query: Single<T>): Observable<T> = query.globalReload()

/**
 * Requests that failed wait here until the user asks to reload. A registered request runs on the
 * first subscription; after it fails, a new subscription (a retry) waits for reloadAll before it
 * runs again. A request that succeeds leaves the stack.
 */
object ReloadStack {

    private val items = CopyOnWriteArrayList<ReloadItem>()

    fun <T> addToReloadStack(source: Single<T>): Observable<T> {
        val item = ReloadItem(PublishRelay.create(), false)
        return Observable.defer {
            items.add(item)
            val trigger = if (item.needToReload) item.source else item.source.startWith(Unit)
            trigger.take(1).flatMapSingle { source }
                .doOnError { item.needToReload = true }
                .doFinally { items.remove(item) }
        }
    }

    fun reloadAll() {
        items.filter { it.needToReload }.forEach { it.source.accept(Unit) }
    }
}
