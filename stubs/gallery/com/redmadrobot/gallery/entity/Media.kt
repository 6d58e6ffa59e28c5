// Stand-in for the redmadrobot gallery (com.redmadrobot:gallery, not served): one picture to show,
// by its url, with the url of a smaller copy to show while it loads.
package com.redmadrobot.gallery.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Media(val url: String, val type: MediaType, val previewUrl: String) : Parcelable

enum class MediaType { IMAGE }
