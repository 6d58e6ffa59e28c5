/*
 * Holds a title, an Int image, a percent and a description together.
 */
package ru.zalvilor.app.ui.profile_new.adapter

data class MethodOfObtaining(val title: String, val image: Int, val percent: Int, val description: String)
