/*
 * Lets a screen supply a toolbar menu resource and the listener for clicks on its items.
 */
package ru.zalvilor.app.ui.common

import androidx.annotation.MenuRes
import androidx.appcompat.widget.Toolbar

interface MenuProvider {
    @MenuRes
    fun provideMenu(): Int

    fun provideMenuListener(): Toolbar.OnMenuItemClickListener
}
