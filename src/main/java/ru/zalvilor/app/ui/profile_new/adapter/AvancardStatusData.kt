/*
 * Holds one status step: the id that is compared with the current status, and its title.
 */
package ru.zalvilor.app.ui.profile_new.adapter

data class AvancardStatusData(val statusId: Int, val title: String)
