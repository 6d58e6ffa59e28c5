/*
 * Sealed states for one loaded value: loading, default, success with data, or error with message.
 */
package ru.zalvilor.app.ui.main_page.mvp

sealed class DataState<T> {
    class Loading<T> : DataState<T>()
    class Default<T> : DataState<T>()
    data class Success<T>(val data: T) : DataState<T>()
    data class Error<T>(val error: String) : DataState<T>()
}
