package ru.zalvilor.app.domain

import io.reactivex.Observable
import io.reactivex.Single

/**
 * Registers this Single with ReloadStack; the caller gets the Observable that stack returns.
 */
fun <T>Single<T>.globalReload():Observable<T>{
    val source = this
    return ReloadStack.addToReloadStack(source)
}
