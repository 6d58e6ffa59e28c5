@file:JvmName("AddChildrenFragmentKt")

package ru.zalvilor.app.ui.profile_new.children.children_add

/**
 * Bundle key under which newInstance stores the user id.
 */
const val USER_ID = "USER_ID"
