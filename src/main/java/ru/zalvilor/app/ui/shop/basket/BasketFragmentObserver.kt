/*
 * Adapts a function to a LiveData Observer that passes each new value to it. Equality and hashing
 * follow the wrapped function, so two wrappers of the same function match.
 */
package ru.zalvilor.app.ui.shop.basket

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class BasketFragmentObserver(private val function: Function1<Any?, Unit>) : Observer<Any?>, FunctionAdapter {
  override fun equals(other: Any?): Boolean = if (other !is Observer<*> || other !is FunctionAdapter) false else getFunctionDelegate() == other.getFunctionDelegate()

  override fun getFunctionDelegate(): Function<*> = function

  override fun hashCode(): Int = getFunctionDelegate().hashCode()

  override fun onChanged(value: Any?) {
    function.invoke(value)
  }
}
