// Stand-in for the redmadrobot gallery (com.redmadrobot:gallery, not served): a full-screen
// viewer of the pictures it is given, one a page, opened at the one the user chose.
package com.redmadrobot.gallery.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.redmadrobot.gallery.entity.Media

/**
 * create puts the media list and start index into the arguments, and onCreateView pages through
 * them with Glide, loading each previewUrl as the thumbnail; the start index is applied only when
 * there is no saved state.
 */
class GalleryFragment : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val media = requireArguments().getParcelableArrayList<Media>(MEDIA).orEmpty()
        return ViewPager(requireContext()).apply {
            id = View.generateViewId()
            adapter = object : PagerAdapter() {
                override fun getCount() = media.size

                override fun isViewFromObject(view: View, item: Any) = view === item

                override fun instantiateItem(container: ViewGroup, position: Int): Any {
                    val image = ImageView(container.context).apply { scaleType = ImageView.ScaleType.FIT_CENTER }
                    Glide.with(image).load(media[position].url)
                        .thumbnail(Glide.with(image).load(media[position].previewUrl)).into(image)
                    container.addView(image)
                    return image
                }

                override fun destroyItem(container: ViewGroup, position: Int, item: Any) =
                    container.removeView(item as View)
            }
            if (savedInstanceState == null) currentItem = requireArguments().getInt(POSITION)
        }
    }

    companion object {
        private const val MEDIA = "media"
        private const val POSITION = "position"

        @JvmStatic
        fun create(media: ArrayList<Media>, position: Int) = GalleryFragment().apply {
            arguments = Bundle().apply {
                putParcelableArrayList(MEDIA, media)
                putInt(POSITION, position)
            }
        }
    }
}
