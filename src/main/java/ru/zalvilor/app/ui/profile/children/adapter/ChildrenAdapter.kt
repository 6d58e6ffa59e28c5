/*
 * Edits a list of children in place, one form row per Child, covering name, gender and birthdate.
 * Text watchers copy every edit straight into the bound Child object, so the list always holds the
 * current form values. Only the last row shows an add button, which appends a blank Child and
 * scrolls to it. Delete removes the row locally, calls isEmpty once no rows remain, and calls
 * deleteChild with the id of any child whose id is non-zero. One Calendar is shared by every row
 * and holds the date last picked.
 */
package ru.zalvilor.app.ui.profile.children.adapter

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.Calendar
import org.joda.time.DateTime
import ru.zalvilor.app.R
import ru.zalvilor.app.domain.child.Child

class ChildrenAdapter(val deleteChild: (Int) -> Unit, val isEmpty: () -> Unit, var manager: LinearLayoutManager):RecyclerView.Adapter<ChildrenAdapter.ChildrenViewHolder>()  {

    var list: ArrayList<Child> = arrayListOf()

    /**
     * Shared by all rows, so the date picker opens on the last date picked in any row, or on today
     * if none has been picked.
     */
    private val date = Calendar.getInstance()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChildrenViewHolder = ChildrenViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_children, parent, false))


    override fun getItemCount(): Int = list.size

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(items: List<Child>) {
        list = ArrayList(items)
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun addItem(item: Child) {
        list.add(item)
        // A full refresh is needed because the add button's visibility and the "Ребёнок N" titles
        // depend on the item count and position, so the other rows must rebind too.
        notifyDataSetChanged()
        // Scrolls to the new last row so the blank entry is in view.
        manager.scrollToPosition(list.size-1)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun deleteItem(position: Int) {
        list.removeAt(position)
        // Rebinds all rows, so later rows get renumbered titles and the new last row shows the add
        // button.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ChildrenViewHolder, position: Int) = holder.bind(list[position])


    inner class ChildrenViewHolder(view: View): RecyclerView.ViewHolder(view) {

        // Set at the start of bind. The watchers below write into whichever Child is currently
        // bound to this recycled holder.
        private lateinit var item: Child

        val firstNameText: TextInputEditText = view.findViewById(R.id.name_children_text)
        val genderСhildrenЕext: TextInputEditText = view.findViewById(R.id.gender_children_text)
        val birthdateСhildrenЕext: TextInputEditText = view.findViewById(R.id.birthdate_children_text)
        val titleСhildrenЕext: TextView = view.findViewById(R.id.title_children_text)
        val buttonChildrenAdd: TextView = view.findViewById(R.id.button_children_add)
        val buttonChildrenDelete: ImageView = view.findViewById(R.id.button_children_delete)

        init {
            // Watchers are attached once per holder and always write into the currently bound item
            genderСhildrenЕext.addTextChangedListener(object: TextWatcher {

                override fun afterTextChanged(s: Editable?) {
                    // Any text other than "Женский" maps to 1. This matches bind, which shows 0 as
                    // "Женский" and any other value as "Мужской".
                    item.gender = if(s.toString() != "Женский") 1 else 0
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })

            firstNameText.addTextChangedListener(object: TextWatcher {

                override fun afterTextChanged(s: Editable?) {
                    item.firstName = s.toString()
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })

            birthdateСhildrenЕext.addTextChangedListener(object: TextWatcher {

                override fun afterTextChanged(s: Editable?) {
                    item.birthday = s.toString()
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })
        }

        @SuppressLint("NotifyDataSetChanged", "SetTextI18n")
        fun bind(item: Child) {

            // This must come before the setText calls below. Those calls fire the watchers, which
            // would otherwise copy this row's values into the previously bound Child.
            this.item = item

            val datePickerListener = DatePickerDialog.OnDateSetListener { _, year, month, day ->
                date[1] = year
                date[2] = month
                date[5] = day
                    // Joda's monthOfYear is one-based and each part is zero-padded. For example,
                    // picking 3 July 2015 (month 6) gives "03.07.2015". setText then fires the
                    // birthdate watcher, which stores the string in item.birthday.
                    birthdateСhildrenЕext.setText((if(
                        DateTime(date.time).dayOfMonth < 10) "0" +
                                    DateTime(date.time).dayOfMonth else DateTime(date.time).dayOfMonth.toString()) + "." +
                            (if(DateTime(date.time).monthOfYear < 10) "0" +
                                    DateTime(date.time).monthOfYear else DateTime(date.time).monthOfYear.toString()) + "." +
                            DateTime(date.time).year
                    )
            }

            firstNameText.setText(item.firstName)
            genderСhildrenЕext.setText(if(item.gender == 0) "Женский" else "Мужской")
            this.birthdateСhildrenЕext.setText(item.birthday)

            // Only the last row shows the add button.
            if(!(itemCount - 1 == position)) buttonChildrenAdd.visibility = View.GONE else buttonChildrenAdd.visibility = View.VISIBLE

            buttonChildrenAdd.setOnClickListener {
                // Appends an empty Child and logs the add_kid_clicked analytics event.
                addItem(Child(0, "", "", 0))
                FirebaseAnalytics.getInstance(itemView.context).logEvent("add_kid_clicked", Bundle())
            }

            // Titles are one-based: position 0 shows "Ребёнок 1".
            titleСhildrenЕext.text = "Ребёнок ${position+1}"

            birthdateСhildrenЕext.apply {
                setOnClickListener {
                    DatePickerDialog(itemView.context,
                        AlertDialog.THEME_HOLO_LIGHT,
                        datePickerListener,
                        date[Calendar.YEAR],
                        date[Calendar.MONTH],
                        date[Calendar.DAY_OF_MONTH]
                    ).apply {
                        show()
                        // Limits the picker to today or earlier, so future birthdates cannot be
                        // chosen. The limits and button styling are applied after show().
                        datePicker.maxDate = Calendar.getInstance().timeInMillis
                        this.getButton(DatePickerDialog.BUTTON_NEGATIVE).background = itemView.context.resources.getDrawable(R.color.white)
                        this.getButton(DatePickerDialog.BUTTON_POSITIVE).background = itemView.context.resources.getDrawable(R.color.white)
                    }
                }
            }

            genderСhildrenЕext.setOnClickListener {
                PopupMenu(itemView.context, genderСhildrenЕext).apply {
                    menuInflater.inflate(R.menu.gender_menu, this.menu)
                    setOnMenuItemClickListener { item ->
                        genderСhildrenЕext.setText(item.title)
                        true
                    }
                    show()
                }
            }

            buttonChildrenDelete.setOnClickListener {
                // The row is removed from the list first, so the empty check below sees the new
                // size. A child whose id is 0 is only dropped from the list, and deleteChild is
                // not called for it.
                deleteItem(position)
                if(list.isEmpty()) isEmpty.invoke()
                if(item.id != 0) deleteChild.invoke(item.id)
            }
        }
    }

}
