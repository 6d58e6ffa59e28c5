/*
 * Makes the pager as tall as its tallest attached page when its height is not fixed. It measures
 * each child with unbounded height and passes that height on to ViewPager as exact.
 */
package ru.zalvilor.app.ui.custom_layouts

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/** A ViewPager that, when its height is not fixed, is as high as its tallest page. */
class HeightWrappingViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var heightSpec = heightMeasureSpec
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // Only attached children count. With none, the height becomes exactly 0.
            val tallest = (0 until childCount).maxOfOrNull { index ->
                val child = getChildAt(index)
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
                child.measuredHeight
            } ?: 0
            heightSpec = MeasureSpec.makeMeasureSpec(tallest, MeasureSpec.EXACTLY)
        }
        super.onMeasure(widthMeasureSpec, heightSpec)
    }
}
