@file:JvmName("BasketFragmentKt")

package ru.zalvilor.app.ui.shop.basket

/**
 * The key contains a space, so use this constant rather than retyping the string.
 */
const val WHERE_FROM = "where from"
