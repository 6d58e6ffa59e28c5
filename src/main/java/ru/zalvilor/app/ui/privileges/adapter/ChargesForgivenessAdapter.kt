/*
 * Renders one date's card operations and hides those that do not match the mode. In CHARGE mode,
 * only operations whose type contains the accrual string are shown, with a plus sign and the
 * charge icon. In any other mode, only those whose type contains the write-off string are shown,
 * with a minus sign. Rows that do not match still count in getItemCount, but their layout is set
 * to GONE.
 */
package ru.zalvilor.app.ui.privileges.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import ru.zalvilor.app.R
import ru.zalvilor.app.domain.cardoperation.CardOperation
import ru.zalvilor.app.ui.privileges.card.CardActivity

class ChargesForgivenessAdapter(
    var context: Context,
    var selectedType: CardActivity.SELECTED_TYPE
) : RecyclerView.Adapter<ChargesForgivenessAdapter.ChargesForgivenessViewHolder>() {
    /**
     * Holds operations of every type; the filtering happens per row in bind, not here.
     */
    var list = arrayListOf<CardOperation>()

    inner class ChargesForgivenessViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val cardOperationImage: ImageView = view.findViewById(R.id.cardOperationImage)
        private val cardOperationType: TextView = view.findViewById(R.id.cardOperationType)
        private val cardOperationDescription: TextView = view.findViewById(R.id.cardOperationDescription)
        private val cardOperationCount: TextView = view.findViewById(R.id.cardOperationCount)
        private val cardOperationLayout: ConstraintLayout = view.findViewById(R.id.cardOperationLayout)

        fun bind(item: CardOperation) {
            // Visibility is reset first because holders are recycled; otherwise a row hidden for
            // an earlier item would stay hidden.
            cardOperationLayout.visibility = View.VISIBLE
            when(selectedType){
                CardActivity.SELECTED_TYPE.CHARGE -> {
                    // contains matches a substring and is case-sensitive, so any type text that
                    // includes this word is treated as an accrual.
                    if (item.type.contains("Начисление")){
                        // bonuses goes through toLong, which drops any fractional part: a value of
                        // 12.9 shows as 12.
                        cardOperationCount.text = "+ ${item.bonuses.toLong()} баллов"
                        cardOperationImage.setImageDrawable(context.getDrawable(R.drawable.ic_charges))
                        // A null ruleName becomes an empty description instead of the text "null".
                        cardOperationDescription.text = item.ruleName ?: ""
                        cardOperationType.text = "Пополнение"
                    }
                    else cardOperationLayout.visibility = View.GONE
                }
                else -> {
                    if (item.type.contains("Списание")){
                        cardOperationCount.text = "- ${item.bonuses.toLong()} баллов"
                        cardOperationImage.setImageDrawable(context.getDrawable(R.drawable.ic_forgiveness))
                        cardOperationDescription.text = item.ruleName ?: ""
                        cardOperationType.text = "Списание"
                    }
                    else cardOperationLayout.visibility = View.GONE
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChargesForgivenessViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_card_charges, parent, false)
        return ChargesForgivenessViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Stores the given list itself; CardDateAdapter passes in a fresh copy.
     */
    fun setItems(items: ArrayList<CardOperation>) {
        list = items
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ChargesForgivenessViewHolder, position: Int) {
        holder.bind(list[position])
    }

}
