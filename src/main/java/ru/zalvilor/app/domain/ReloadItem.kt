/*
 * Pairs a reload trigger relay with a flag marking a pending reload.
 */
package ru.zalvilor.app.domain

import com.jakewharton.rxrelay2.Relay

internal class ReloadItem(
        var source: Relay<Unit>,
        var needToReload: Boolean)
