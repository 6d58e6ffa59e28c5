/*
 * Plain data holder for a question: a header, a description text and an expanded flag that
 * defaults to false.
 */
package ru.zalvilor.app.domain.questions

data class Questions(var header: String, var description: String, var isExpanded: Boolean = false)
