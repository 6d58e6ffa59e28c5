/*
 * Shows popular questions in a RecyclerView, with answers that expand on tap. Each Questions item
 * holds its own isExpanded flag. The click listener in the view holder flips that flag and asks
 * for the row to be rebound, and onBindViewHolder then shows or hides the answer. Since the state
 * lives in the items, it survives view recycling.
 */
package ru.zalvilor.app.ui.privileges.tabs.privileges.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ru.zalvilor.app.R
import ru.zalvilor.app.domain.questions.Questions

class PopularQuestionAdapter : RecyclerView.Adapter<PopularQuestionAdapter.PopularQuestionViewHolder>() {
    var list: ArrayList<Questions> = arrayListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PopularQuestionViewHolder =
        PopularQuestionViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_popular_question,
                parent,
                false
            )
        )


    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: PopularQuestionViewHolder, position: Int) {
        val question = list[position]
        holder.question.text = question.header
        holder.answer.text = question.description

        // Both branches set visibility because a recycled holder keeps whatever the previous row
        // left, and GONE also frees the answer's space.
        if (question.isExpanded) {
            holder.answer.visibility = View.VISIBLE
        } else {
            holder.answer.visibility = View.GONE
        }
    }

    fun setItems(items: ArrayList<Questions>) {
        // The caller's list is kept by reference, so the flag changes made on tap land in those
        // same objects.
        list = items
        this.notifyDataSetChanged()
    }

    inner class PopularQuestionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        lateinit var layout: LinearLayout
        lateinit var question: TextView
        lateinit var answer: TextView
        lateinit var layoutQuestion: LinearLayout
        lateinit var image: ImageView

        init {
            layout = view.findViewById(R.id.layoutQuestions)
            question = view.findViewById(R.id.textQuestion)
            answer = view.findViewById(R.id.textAnswer)
            layoutQuestion = view.findViewById(R.id.layoutQuestion)
            image = view.findViewById(R.id.imageArrowAnim)

            // Tapping a question toggles whether its answer is shown
            layoutQuestion.setOnClickListener {
                list[adapterPosition].isExpanded =
                    !list[adapterPosition].isExpanded
                // Rebinding only this row makes onBindViewHolder apply the new flag.
                notifyItemChanged(adapterPosition)
            }


        }
    }
}
