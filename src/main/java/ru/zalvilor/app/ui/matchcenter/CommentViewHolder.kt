/*
 * Renders one match-stream event row: bind sets the connector lines and time label, styles the row
 * by event type through updateCommentView, then sets the text. The time block must run before the
 * styling call, because updateCommentView can hide the time label again. Rows are recycled, so
 * each styling call resets icon visibility, font, color, caps and point. Event types that reach
 * the empty else branch keep whatever styling the previously bound item left.
 */
package ru.zalvilor.app.ui.matchcenter

import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.FontRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import kotlinx.android.synthetic.main.item_list_game_stream_comment.view.*
import ru.zalvilor.app.R
import ru.zalvilor.app.common.recycler_view.BaseViewHolder
import ru.zalvilor.app.domain.stream.Comment
import ru.zalvilor.app.domain.stream.EventType

class CommentViewHolder(view: View) : BaseViewHolder(view) {

    fun bind(comment: Comment, position: Int) {
        itemView.bottomLineView.visibility = View.VISIBLE
        // The first row hides its upper connector so the line starts at the first event; INVISIBLE
        // still keeps its space in the layout.
        itemView.topLineView.visibility = if (position == 0) View.INVISIBLE else View.VISIBLE
        // Both parts are required: minute "12" with an empty second falls to the placeholder
        // branch.
        if (comment.minute.isNotEmpty() && comment.second.isNotEmpty()) {
            itemView.timeTextView.visibility = View.VISIBLE
            itemView.timeTextView.text =
                view.context.getString(
                    R.string.watch_game_time,
                    comment.minute,
                    comment.second)
        } else {
            // INVISIBLE rather than GONE keeps the label's space, so the placeholder text is laid
            // out but not shown.
            itemView.timeTextView.text = "00:00"
            itemView.timeTextView.visibility = View.INVISIBLE
        }
        when (comment.type) {
            EventType.DELETION -> updateCommentView(
                true,
                R.font.roboto_regular,
                R.color.base_text_color,
                R.drawable.ic_deletion)
            // showPointView = false makes updateCommentView set the time label to GONE, overriding
            // the visibility chosen above.
            EventType.SPECIAL_EVENT -> updateCommentView(
                false,
                R.font.roboto_regular,
                R.color.secondary_text_color, allCaps = true, showPointView = false)
            EventType.COMMENT -> updateCommentView(false, R.font.roboto_regular,
                R.color.base_text_color)
            // GOAL, REVAL_GOAL and SELF_GOAL use identical bold, primary-colored styling with the
            // goal icon.
            EventType.GOAL -> updateCommentView(true, R.font.roboto_bold,
                R.color.color_primary, R.drawable.ic_goal)
            EventType.GOALKEEPER_REPLACED -> updateCommentView(true, R.font.roboto_regular,
                R.color.base_text_color, R.drawable.ic_i_f)
            EventType.REVAL_GOAL -> updateCommentView(true, R.font.roboto_bold,
                R.color.color_primary, R.drawable.ic_goal)
            EventType.SELF_GOAL -> updateCommentView(true, R.font.roboto_bold,
                R.color.color_primary, R.drawable.ic_goal)
            else -> {}
        }

        itemView.commentTextView.text = comment.title
    }

    private fun updateCommentView(
        iconVisible: Boolean,
        @FontRes fontRes: Int,
        @ColorRes textColor: Int,
        @DrawableRes iconRes: Int? = null,
        allCaps: Boolean = false,
        showPointView: Boolean = true
    ) {
        itemView.iconImageView.visibility = if (iconVisible) View.VISIBLE else View.GONE
        // The drawable is only reloaded for visible icons; a hidden icon keeps its old drawable,
        // which is not shown while GONE.
        if (iconVisible && iconRes != null) {
            itemView.iconImageView.setImageDrawable(
                ContextCompat.getDrawable(view.context, iconRes))
        }

        itemView.commentTextView.typeface = ResourcesCompat.getFont(view.context, fontRes)
        itemView.commentTextView.setTextColor(
            ContextCompat.getColor(view.context, textColor))
        itemView.commentTextView.isAllCaps = allCaps
        // Point and time are hidden together; showing the point leaves the time label as bind set
        // it.
        itemView.point.visibility = if (!showPointView) View.GONE else View.VISIBLE
        if (!showPointView) {
            itemView.timeTextView.visibility = View.GONE
        }
    }

}
