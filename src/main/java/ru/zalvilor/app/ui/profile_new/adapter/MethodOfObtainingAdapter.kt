/*
 * Shows a fixed list of MethodOfObtaining entries in a RecyclerView, one row per item. The
 * RecyclerView calls onCreateViewHolder to inflate method_of_obtaining_item and onBindViewHolder
 * to fill a row by position. bind sets the title and the percent text, loads the image through
 * Glide, and recolors one stretch of the description.
 */
package ru.zalvilor.app.ui.profile_new.adapter

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import ru.zalvilor.app.R

/**
 * The adapter holds the list as given and never changes it, so getItemCount always follows the
 * list the caller passed.
 */
class MethodOfObtainingAdapter(
    val items: List<MethodOfObtaining>,

) : RecyclerView.Adapter<MethodOfObtainingAdapter.MethodOfObtainingViewHolder>() {

    inner class MethodOfObtainingViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val image: ImageView = view.findViewById(R.id.method_of_obtaining_image_imageView)
        private val title = view.findViewById<TextView>(R.id.method_of_obtaining_title_textView)
        private val percent = view.findViewById<TextView>(R.id.method_of_obtaining_percent_textView)
        private val description =
            view.findViewById<TextView>(R.id.method_of_obtaining_description_textView)

        /**
         * The description's content picks the colored span. A description containing "G-Drive" is
         * colored from its first "G" through the end of the first "ны"; adding 2 covers both
         * characters. Any other description is colored from the first "до" through the first "%"
         * inclusive. For example, with "до" at 8 and "%" at 14, characters 8 to 14 become #FFC579.
         */
        fun bind(item: MethodOfObtaining) {
            val ss = SpannableString(item.description)

            if (item.description.contains("G-Drive")) {
                ss.setSpan(
                    ForegroundColorSpan(Color.parseColor("#FFC579")),
                    item.description.indexOf("G"),
                    item.description.indexOf("ны") + 2,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            } else {
                ss.setSpan(
                    ForegroundColorSpan(Color.parseColor("#FFC579")),
                    item.description.indexOf("до"),
                    item.description.indexOf("%") + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            title.text = item.title
            // The percent sign is appended after the number, so 5 is shown as "5%".
            percent.text = "${item.percent}%"
            description.text = ss
            Glide.with(itemView.context).load(item.image).into(image)

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MethodOfObtainingViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.method_of_obtaining_item, parent, false)
        return MethodOfObtainingViewHolder(view)
    }

    override fun onBindViewHolder(holder: MethodOfObtainingViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size

}
