/*
 * Shows a list of timetable activities as rows that expand one at a time to reveal their
 * description. setItems replaces the whole list and redraws it. onBindViewHolder works out each
 * row's state from mExpandedPosition, turns the arrow and shows or hides the description. A row
 * click changes mExpandedPosition and rebinds both the earlier expanded row and the clicked row.
 * The two position fields are the state shared between binds and clicks, and -1 in them means no
 * row.
 */
package ru.zalvilor.app.ui.main_page_arena.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.zalvilor.app.R
import ru.zalvilor.app.common.utils.getEventDate
import ru.zalvilor.app.domain.main_package_arena.timetable.Activities

class TimetableAdapter : RecyclerView.Adapter<TimetableAdapter.TimetableViewHolder>() {
    private val timetableList = mutableListOf<Activities>()
    /**
     * Last position that was bound as expanded, kept so a later click can rebind and collapse it.
     */
    var previousExpandedPosition: Int = -1
    var mExpandedPosition: Int = -1

    inner class TimetableViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var txtdexcription: TextView
        var txttitle: TextView
        var txtLocation: TextView
        var txtTime: TextView
        var imageTimetable: ImageView

        init {
            txtLocation = view.findViewById(R.id.text_location_timetable)
            txtTime = view.findViewById(R.id.text_time_timetable)
            txttitle = view.findViewById(R.id.text_title_timetable)
            txtdexcription = view.findViewById(R.id.text_description_timetable)

            imageTimetable = view.findViewById(R.id.image_arrow_timetable)
        }

        @SuppressLint("SetTextI18n")
        fun onBind(item: Activities) {
            // A null time is passed to getEventDate as an empty string, and the line always ends
            // with a comma, giving "start - finish,".
            txtTime.text = "${getEventDate(item.start_at_omsk ?: "")}" +
                    " - ${getEventDate(item.finish_at_omsk ?: "")},"

            txtLocation.text = item.place
            // OR-ing keeps the existing paint flags and adds underline, so repeated binds of a
            // recycled view don't change anything further.
            txtLocation.paintFlags = txtLocation.paintFlags or Paint.UNDERLINE_TEXT_FLAG

            txttitle.text = item.title
            txtdexcription.text = item.description
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimetableViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_timetable_arena, parent, false)
        return TimetableViewHolder(view)
    }

    override fun onBindViewHolder(holder: TimetableViewHolder, position: Int) {
        holder.onBind(timetableList[position])

        // With mExpandedPosition 2, only row 2 gets its arrow turned to 180 degrees and its
        // description shown; every other row is reset to 0 degrees and hidden.
        val isExpanded = position == mExpandedPosition

        holder.imageTimetable.animate().rotation(if (isExpanded) 180f else 0f).duration =
            200

        holder.txtdexcription.visibility =
            if (isExpanded) View.VISIBLE else View.GONE

        // The fade runs on every bind, including rows whose description was just set to GONE.
        textAnimation(holder.itemView.context, holder.txtdexcription)

        holder.itemView.isActivated = isExpanded
        if (isExpanded) previousExpandedPosition = position

        holder.itemView.setOnClickListener {
            // isExpanded and position are captured at bind time, so clicking the open row sets -1
            // (all closed), and clicking any other row opens that one.
            mExpandedPosition = if (isExpanded) -1 else position

            // Example: row 1 is open and row 4 is clicked, so mExpandedPosition becomes 4;
            // rebinding row 1 collapses it, and rebinding row 4 expands it and sets
            // previousExpandedPosition to 4.
            notifyItemChanged(previousExpandedPosition)
            notifyItemChanged(position)
        }
    }

    override fun getItemCount() = timetableList.size


    private fun textAnimation(context: Context, text: TextView) {
        val animation = AnimationUtils.loadAnimation(context, R.anim.alpha_enter)
        text.startAnimation(animation)
    }


    fun setItems(timetable: List<Activities>) {
        timetableList.clear()
        timetableList.addAll(timetable)
        // The expansion fields are not reset here, so they then point at the same indices in the
        // new list.
        notifyDataSetChanged()
    }

}
