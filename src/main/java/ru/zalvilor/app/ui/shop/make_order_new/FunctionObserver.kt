/*
 * Adapts a Kotlin lambda to a LiveData Observer, passing each changed value straight to the
 * lambda.
 */
package ru.zalvilor.app.ui.shop.make_order_new

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver<B>(private val function: (B) -> Unit): Observer<B>, FunctionAdapter {
    override fun onChanged(t: B) {
        function(t)
    }
    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Equality and hash come from the wrapped lambda, so two wrappers around one lambda instance
     * count as the same observer.
     */
    override fun equals(other: Any?): Boolean =
        other is Observer<*> &&
                other is FunctionAdapter &&
                functionDelegate == other.functionDelegate

    override fun hashCode(): Int = functionDelegate.hashCode()
}
