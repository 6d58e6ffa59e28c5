/*
 * Holds the text fields and icon resource id for one privilege row.
 */
package ru.zalvilor.app.ui.profile_new.adapter

data class StatusPrivilegesData(
    val title: String,
    val icon: Int,
    val description: String,
    val percentsConditions: String,
)
