/*
 * Wraps one mutable data string; equality compares only that string.
 */
package ru.zalvilor.app.domain.privileges

data class QrImage(
        var data: String
)
