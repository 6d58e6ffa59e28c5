// Stand-in for the InAppStory SDK (not served): the stories row. With no stories server, a feed
// loads with no stories, which the callback is told.
package com.inappstory.sdk.stories.ui.list

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.inappstory.sdk.AppearanceManager
import com.inappstory.sdk.InAppStoryManager
import com.inappstory.sdk.exceptions.DataException
import com.inappstory.sdk.stories.outercallbacks.storieslist.ListCallback

class StoriesList @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private var callback: ListCallback? = null
    private var appearanceManager: AppearanceManager? = null
    private var feed = ""

    fun setCallback(callback: ListCallback) {
        this.callback = callback
    }

    fun setAppearanceManager(manager: AppearanceManager) {
        appearanceManager = manager
    }

    fun setFeed(feed: String) {
        this.feed = feed
    }

    fun loadStories() {
        if (InAppStoryManager.getInstance() == null) throw DataException("InAppStoryManager is not created")
        callback?.storiesLoaded(0, feed)
    }
}
