package ru.zalvilor.app.ui.shop.catalog

import androidx.lifecycle.Observer

class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T> {
    override fun onChanged(value: T) {
        function.invoke(value)
    }

    // Two observers are equal when they wrap the same function
    override fun equals(other: Any?): Boolean =
        other is FunctionObserver<*> && function == other.function

    /**
     * Hashes by the wrapped function, consistent with equals, so equal observers hash alike.
     */
    override fun hashCode(): Int = function.hashCode()
}
