// Stand-in for the InAppStory SDK (not served): the row of stories of a feed. With no stories
// server every feed loads empty, which the list reports to its callback.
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
    private var appearanceManager = AppearanceManager()
    private var feed = "default"

    fun setCallback(callback: ListCallback) {
        this.callback = callback
    }

    fun setAppearanceManager(appearanceManager: AppearanceManager) {
        this.appearanceManager = appearanceManager
    }

    fun setFeed(feed: String) {
        this.feed = feed
    }

    @Throws(DataException::class)
    fun loadStories() {
        if (InAppStoryManager.getInstance() == null) throw DataException("InAppStoryManager is not created")
        callback?.storiesLoaded(0, feed)
    }
}
