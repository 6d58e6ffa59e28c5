/*
 * Lists questions as rows that open on a tap. On each bind the holder writes the question's name
 * and resets the arrows and the extra text to the closed state, and a tap switches the row to its
 * open look. Rows are inflated from item_list_question_fragment_page, and there is one row per
 * question in the given list.
 */
package ru.zalvilor.app.ui.feedback.Adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.zalvilor.app.R
import ru.zalvilor.app.extensions.visible

class QuestionPageAdapter(
    private val question: List<Question>,
    private val click: (Question) -> Unit
): RecyclerView.Adapter<QuestionPageAdapter.QuestionPageViewHolder>() {

    inner class QuestionPageViewHolder(view: View): RecyclerView.ViewHolder(view) {
        var textQuestion: TextView = view.findViewById(R.id.txt_question_list_feedback)
        var textQuestionMore: TextView = view.findViewById(R.id.txt_more_question_list_feedback)
        var imageArrowRight: ImageView = view.findViewById(R.id.image_arrow_right_feedback)
        var imageArrowTop: ImageView = view.findViewById(R.id.image_arrow_top_feedback)

        /**
         * Each bind first restores the closed look, because a recycled holder may still show the
         * open state of another question.
         */
        fun bind(item: Question) {
            textQuestion.text = item.name
            imageArrowRight.visible(true)
            imageArrowTop.visible(false)
            textQuestionMore.visible(false)

            // A tap only shows the up arrow and hides the right one. Only rebinding reverses it.
            itemView.setOnClickListener {
                imageArrowRight.visible(false)
                imageArrowTop.visible(true)
                // Only the question with exactly this name reveals the extra text; for any other
                // name the tap changes only the arrows.
                if(item.name == "Что дает карта лояльности?") textQuestionMore.visible(true)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuestionPageViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_list_question_fragment_page, parent, false)
        return QuestionPageViewHolder(view)
    }

    override fun onBindViewHolder(holder: QuestionPageViewHolder, position: Int) {
        holder.bind(question[position])
    }

    override fun getItemCount() = question.size

}
