/*
 * Recolors a toolbar's navigation icon and registered menu icons in one gray shade derived from
 * the app bar's collapse offset. Call attacheToolbar before addMeneItems, since attaching clears
 * the ids.
 */
package ru.zalvilor.app.ui.common

import android.graphics.Color

import androidx.appcompat.widget.Toolbar

import com.google.android.material.appbar.AppBarLayout

class ToolbarIconsControllerChangedListener: AppBarLayout.OnOffsetChangedListener {
    private var toolbar: Toolbar? = null;
    private var menuItemsIds: MutableList<Int> = mutableListOf()


    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {

        // Tint shifts from white to black as the app bar collapses
        val c: Int = (255f - (Math.abs(verticalOffset) / (appBarLayout.totalScrollRange / 255f))).toInt()
        val color = Color.rgb(c, c, c)

        toolbar?.navigationIcon?.setTint(color)

        for(id in menuItemsIds){
            toolbar?.menu?.findItem(id)?.icon?.setTint(color)
        }
    }

    fun addMeneItems(vararg menuItemsIds: Int){
        this.menuItemsIds.addAll(menuItemsIds.toList())
    }

    fun attacheToolbar(toolbar: Toolbar){
        this.toolbar = toolbar;
        menuItemsIds.clear()
    }

    /**
     * Registered ids are kept, and later offset changes recolor nothing until a toolbar is
     * attached.
     */
    fun detach(){
        toolbar = null
    }

}
