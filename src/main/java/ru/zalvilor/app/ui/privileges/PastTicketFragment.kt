/*
 * Declares only a private argument key constant, WHERE_FROM.
 */
package ru.zalvilor.app.ui.privileges

private const val WHERE_FROM = "param1"
