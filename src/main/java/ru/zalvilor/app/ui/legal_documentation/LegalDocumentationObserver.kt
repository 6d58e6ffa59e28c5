/*
 * Adapts a one-argument function to a LiveData Observer that passes each new value to it. equals
 * and hashCode both use the wrapped function, so two adapters around the same function compare
 * equal, for example when an observer is removed.
 */
package ru.zalvilor.app.ui.legal_documentation

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

internal class LegalDocumentationObserver(private val function: Function1<Any?, Unit>) : Observer<Any?>, FunctionAdapter {
    override operator fun equals(other: Any?): Boolean {
        if (other !is Observer<*> || other !is FunctionAdapter) {
            return false
        }
        return this.getFunctionDelegate() == other.functionDelegate
    }

    public override fun getFunctionDelegate(): Function<*> {
        return function
    }

    public override fun hashCode(): Int {
        return this.getFunctionDelegate().hashCode()
    }

    public override fun onChanged(value: Any?) {
        function.invoke(value)
    }
}
