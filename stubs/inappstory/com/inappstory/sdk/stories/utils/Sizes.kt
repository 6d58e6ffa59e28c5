// Stand-in for the InAppStory SDK (not served): dp to pixels on this device.
package com.inappstory.sdk.stories.utils

import android.content.res.Resources

object Sizes {
    @JvmStatic
    fun dpToPxExt(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}
