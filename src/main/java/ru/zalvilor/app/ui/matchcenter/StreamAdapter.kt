/*
 * Keeps its own copy of the comments and hands each one, with its position, to
 * CommentViewHolder.bind. updateComments swaps the whole list and redraws every row.
 */
package ru.zalvilor.app.ui.matchcenter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.zalvilor.app.R
import ru.zalvilor.app.domain.stream.Comment

class StreamAdapter : RecyclerView.Adapter<CommentViewHolder>() {

    private val comments = mutableListOf<Comment>()

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): CommentViewHolder =
        CommentViewHolder(
            LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.item_list_game_stream_comment, viewGroup, false))

    override fun getItemCount(): Int = comments.size

    override fun onBindViewHolder(viewHolder: CommentViewHolder, position: Int) {
        // The position lets the holder hide the top connector on row zero.
        viewHolder.bind(comments[position], position)
    }

    fun updateComments(list: List<Comment>) {
        // Copying the items means later changes to the caller's list have no effect until the next
        // update.
        comments.clear()
        comments.addAll(list)
        notifyDataSetChanged()
    }
}
