/*
 * Holds one nullable content string for a tab, and implements Serializable so instances can go
 * through Java object serialization.
 */
package ru.zalvilor.app.domain.main_package_arena.fun_club

import java.io.Serializable

data class ContentItems(
    val content: String?
) : Serializable
