@file:JvmName("ChildrenFragmentKt")

package ru.zalvilor.app.ui.profile_new.children

/**
 * Bundle key for the user id, written in newInstance and read when opening AddChildrenFragment.
 */
const val USER_ID = "USER_ID"
