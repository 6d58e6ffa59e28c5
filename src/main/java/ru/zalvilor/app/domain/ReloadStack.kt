package ru.zalvilor.app.domain

import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.Single
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Registers this Single with ReloadStack; the caller gets the Observable that stack returns.
 */
fun <T>Single<T>.globalReload():Observable<T>{
    val source = this
    return ReloadStack.addToReloadStack(source)
}

/**
 * Requests that failed wait here until the user asks to reload. A registered request runs on the
 * first subscription; after it fails, a new subscription (a retry) waits for reloadAll before it
 * runs again. A request that succeeds leaves the stack.
 */
object ReloadStack {

    private val items = CopyOnWriteArrayList<ReloadItem>()

    fun <T> addToReloadStack(source: Single<T>): Observable<T> {
        val item = ReloadItem(PublishRelay.create(), false)
        items.add(item)
        return Observable.defer {
            val trigger = if (item.needToReload) item.source else item.source.startWith(Unit)
            trigger.take(1).flatMapSingle { source }
                .doOnNext { items.remove(item) }
                .doOnError { item.needToReload = true }
        }
    }

    fun reloadAll() {
        items.filter { it.needToReload }.forEach { it.source.accept(Unit) }
    }
}
