/*
 * Adapts a one-argument function into a LiveData Observer that passes each changed value to it;
 * equality and hash follow the wrapped function, so two adapters around the same function count as
 * equal.
 */
package ru.zalvilor.app.ui.shop.make_order.order_end

import androidx.lifecycle.Observer

import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

internal class EndOrderObserverAdapter(
    private val function: Function1<Any?, *>
) : Observer<Any?>, FunctionAdapter {

    override fun onChanged(value: Any?) {
        function(value)
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()

    override fun hashCode() = getFunctionDelegate().hashCode()
}
