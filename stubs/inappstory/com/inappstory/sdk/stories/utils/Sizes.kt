// Stand-in for the InAppStory SDK (not served): density-independent pixels to pixels.
package com.inappstory.sdk.stories.utils

import android.content.res.Resources

object Sizes {
    fun dpToPxExt(dp: Int): Int = Math.round(dp * Resources.getSystem().displayMetrics.density)
}
