/*
 * Nullable broadcast title and url, Serializable for Java object serialization.
 */
package ru.zalvilor.app.domain.match_center

import java.io.Serializable

data class BroadcastsGame(
    val source_title: String?,
    val url: String?
) : Serializable
