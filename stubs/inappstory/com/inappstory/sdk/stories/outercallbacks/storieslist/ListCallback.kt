// Stand-in for the InAppStory SDK (not served): what a stories list tells the app.
package com.inappstory.sdk.stories.outercallbacks.storieslist

interface ListCallback {
    fun storiesLoaded(storiesCount: Int, feedTitle: String)
    fun loadError(error: String)
    fun itemClick(storyId: Int, index: Int, storyTitle: String?, tags: String?, type: Int, isFavor: Boolean, feed: String)
}
