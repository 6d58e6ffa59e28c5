/*
 * Wraps a Kotlin function as a LiveData Observer that passes each value straight to it. Equality
 * and hash code both come from the wrapped function, so two wrappers of the same function are
 * treated as one observer.
 */
package ru.zalvilor.app.ui.food.delivery_methods.pickup_point

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class PickupPointFragmentObserverAdapter(private val function: kotlin.jvm.functions.Function1<Any?, kotlin.Unit>) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) {
        function(value)
    }

    /**
     * To be equal, the other object must be both an Observer and a FunctionAdapter with an equal
     * delegate.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is Observer<*>) return false
        if (other !is FunctionAdapter) return false
        return this.getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun getFunctionDelegate(): kotlin.Function<*> = function

    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
