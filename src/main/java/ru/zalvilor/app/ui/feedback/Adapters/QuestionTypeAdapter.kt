/*
 * Shows question topics as selectable buttons. Each bind picks an icon by the topic's exact name,
 * paints the row white on a filled background when the item equals selectedItem and black on white
 * otherwise, and sets a tap to pass the item to the click callback. The adapter never changes
 * selectedItem itself, so the caller must set it and rebind the rows, for example with
 * notifyDataSetChanged, for the highlight to move.
 */
package ru.zalvilor.app.ui.feedback.Adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import ru.zalvilor.app.R

class QuestionTypeAdapter(
    val items: List<QuestionTypeItem>,
    private val click: (QuestionTypeItem) -> Unit
) : RecyclerView.Adapter<QuestionTypeAdapter.QuestionTypeViewHolder>() {

    /**
     * Null means no row is highlighted. Rows compare against it with equals, so any item equal to
     * it is also highlighted.
     */
    var selectedItem: QuestionTypeItem? = null

    inner class QuestionTypeViewHolder(view: View) :RecyclerView.ViewHolder(view) {
        val topicQuestion: TextView = view.findViewById(R.id.text_topic_question)
        val imageTopicQuestion: ImageView = view.findViewById(R.id.image_topic_question)
        val container: ConstraintLayout = view.findViewById(R.id.constraint_button)

        fun bind(item: QuestionTypeItem) {
            matchIcon(item)

            // Both branches set the background, the text colour and the icon tint, so a recycled
            // view never keeps the look of its previous item.
            if (selectedItem != item) resetTypeColor()
            else setTypeColor()

            topicQuestion.text = item.name
            itemView.setOnClickListener {
                click(item)
            }
        }

        private fun setTypeColor() {
            container.setBackgroundResource(R.drawable.bg_button_history_feed_back)
            topicQuestion.setTextColor(ContextCompat.getColor(itemView.context, R.color.white))
            imageTopicQuestion.setColorFilter(
                ContextCompat.getColor(itemView.context, R.color.white)
            )
        }

        private fun resetTypeColor() {
            container.setBackgroundResource(R.drawable.bg_button_history_feed_back_white)
            topicQuestion.setTextColor(ContextCompat.getColor(itemView.context, R.color.black))
            // Removes the white tint so the icon shows the drawable's own colours again.
            imageTopicQuestion.clearColorFilter()
        }

        private fun matchIcon(item: QuestionTypeItem) {
            // A name not listed here loads no icon, so the image keeps what it showed before,
            // which for a recycled view is another topic's icon.
            when (item.name) {
                "Абонимент" -> setIcon(R.drawable.ic_subscription_icon_feedback)
                "Программа лояльности" -> setIcon(R.drawable.ic_avan_card_feedback)
                "Интернет Магазин" -> setIcon(R.drawable.ic_e_shop_feedback)
                "Билеты" -> setIcon(R.drawable.ic_tickets_icon_feedback)
                "Другое" -> setIcon(R.drawable.ic_more_feedback)
                "Личный кабинет" -> setIcon(R.drawable.ic_avatar_history_feedback)
                "Аккаунт заблокирован" -> setIcon(R.drawable.ic_block_feedback)
                "Возврат билетов/абониментов" -> setIcon(R.drawable.ic_back_tickets_feedback)
                "Промокоды" -> setIcon(R.drawable.ic_promo_code_feedback)
            }
        }

        /**
         * Glide loads the drawable resource with this id into the topic image.
         */
        private fun setIcon(id: Int) {
            Glide
                .with(itemView.context)
                .load(id)
                .into(imageTopicQuestion)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuestionTypeViewHolder {
        val view =  LayoutInflater.from(parent.context).inflate(R.layout.item_list_question_type, parent, false)
        return QuestionTypeViewHolder(view)
    }

    override fun onBindViewHolder(holder: QuestionTypeViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount() = items.size
}
