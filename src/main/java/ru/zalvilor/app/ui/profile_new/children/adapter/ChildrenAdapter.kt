/*
 * Shows one editable card per child in a RecyclerView. Edits to the name, the birthday (chosen in
 * a date picker) and the gender are written straight into the adapter's own list and reveal that
 * card's save label. Tapping save passes the edited child to updateChildren, and tapping the
 * delete icon passes the child's id to clickDelete. bind removes the holder's previous name and
 * tab listeners before it loads the new values, so that loading them fires no edit and a recycled
 * holder stops writing into its old row.
 */
package ru.zalvilor.app.ui.profile_new.children.adapter

import android.app.DatePickerDialog
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputEditText
import java.util.Calendar
import java.util.Locale
import ru.zalvilor.app.R
import ru.zalvilor.app.data.preferences.Preferences
import ru.zalvilor.app.domain.child.Child

/**
 * clickDelete gets Child.id rather than the adapter position, while updateChildren gets the Child
 * object held in the list.
 */
class ChildrenAdapter(
    private val clickDelete: (Int) -> Unit,
    private val updateChildren: (Child) -> Unit
) : RecyclerView.Adapter<ChildrenAdapter.ChildrenViewHolder>() {

    /**
     * The list is replaced only through setChildrenItems. Its entries are the same Child objects
     * the caller passed in, and the listeners change them in place.
     */
    private var listChildrenItems = mutableListOf<Child>()

    inner class ChildrenViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextInputEditText =
            view.findViewById(R.id.children_name_textInputEditText)
        val gender: TabLayout = view.findViewById(R.id.child_tabLayout)
        val birthday: TextInputEditText =
            view.findViewById(R.id.child_birthday_textInputEditText)
        val childIndex: TextView = view.findViewById(R.id.child_index_textView)
        val saveChild: TextView = view.findViewById(R.id.save_children)
        private var nameWatcher: TextWatcher? = null
        private var genderListener: TabLayout.OnTabSelectedListener? = null

        fun bind(
            item: Child,
            position: Int
        ) {
            // The label counts from one, so position 0 shows the index 1, with the text
            // upper-cased.
            childIndex.text = "ребенок ${position + 1}".uppercase(Locale.ROOT)
            // The old watcher must go before setText, or loading a recycled row would overwrite
            // the previous child's name and show save.
            nameWatcher?.let { name.removeTextChangedListener(it) }
            name.setText(item.firstName)
            val watcher = object : TextWatcher {
                override fun beforeTextChanged(text: CharSequence?, start: Int, c: Int, after: Int) {

                }

                override fun onTextChanged(text: CharSequence?, start: Int, b: Int, c: Int) {

                }

                override fun afterTextChanged(editable: Editable?) {
                    // This writes to the list through the position captured at bind time, not
                    // through item.
                    listChildrenItems[position].firstName = editable.toString()
                    saveChild.visibility = View.VISIBLE
                }

            }
            // The watcher is attached only after setText, so it reacts to typing but not to the
            // initial value.
            name.addTextChangedListener(watcher)
            nameWatcher = watcher
            birthday.setText(item.birthday)

            try {
                birthday.setOnClickListener {
                    val cal = Calendar.getInstance()
                    val year = cal.get(Calendar.YEAR)
                    val month = cal.get(Calendar.MONTH)
                    val day = cal.get(Calendar.DAY_OF_MONTH)

                    // The picker opens on the current day and uses the night dialog style when
                    // Preferences reports a dark theme.
                    DatePickerDialog(
                        itemView.context,
                        if (Preferences(itemView.context).isDarkTheme()) R.style.AlertDialogThemeNight
                        else R.style.AlertDialogTheme,
                        { _, year, monthOfYear, dayOfMonth ->
                            // Formats as dd.MM.yyyy, padding day and month with a leading zero
                            val result =
                                if (dayOfMonth <= 9) "0$dayOfMonth.${if (monthOfYear < 9) "0${monthOfYear + 1}" else {
                                    monthOfYear + 1
                                }}.$year"
                                else
                                    "$dayOfMonth.${if (monthOfYear < 9) "0${monthOfYear + 1}" else {
                                        monthOfYear + 1
                                    }}.$year"

                            // monthOfYear is zero-based, so day 5 with monthOfYear 0 gives
                            // "05.01." followed by the year.
                            birthday.setText(result)
                            listChildrenItems[position].birthday = result
                            saveChild.visibility = View.VISIBLE
                        },
                        year,
                        month,
                        day
                    )
                        .show()
                }
            } catch (ex: Exception) { }

            // The listener is detached before the tab is selected, so selecting the stored gender
            // does not mark the card as changed.
            genderListener?.let { gender.removeOnTabSelectedListener(it) }
            // Only the values 0 and 1 select a tab; any other value leaves whatever tab the
            // recycled view last had.
            when(item.gender) {
                0 -> { gender.getTabAt(0)?.select() }
                1 -> { gender.getTabAt(1)?.select() }
            }
            val tabListener = object : TabLayout.OnTabSelectedListener {
                // Reselecting the current tab also stores the gender and shows save.
                override fun onTabReselected(tab: TabLayout.Tab?) {
                    listChildrenItems[position].gender = gender.selectedTabPosition
                    saveChild.visibility = View.VISIBLE
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {

                }

                override fun onTabSelected(tab: TabLayout.Tab?) {
                    listChildrenItems[position].gender = gender.selectedTabPosition
                    saveChild.visibility = View.VISIBLE
                }

            }
            gender.addOnTabSelectedListener(tabListener)
            genderListener = tabListener
            // This sends the list entry, which holds all unsaved edits to this row, then hides the
            // label until the next edit.
            saveChild.setOnClickListener {
                updateChildren(listChildrenItems[position])
                saveChild.visibility = View.GONE
            }

            // The delete icon is looked up on every bind rather than held as a field.
            val delete_image: ImageView = itemView.findViewById(R.id.image_delete_children)

            delete_image.setOnClickListener{
                clickDelete(item.id)
            }
        }

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChildrenViewHolder {
        return ChildrenViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.children_item,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: ChildrenViewHolder, position: Int) {
        val item = listChildrenItems[position]

        holder.bind(item, position)
    }

    override fun getItemCount(): Int {
        return listChildrenItems.size
    }
    /**
     * This copies the new entries into the list and rebinds every row, which reattaches the
     * listeners with fresh positions. An empty list leaves no rows.
     */
    fun setChildrenItems(items: List<Child>) {
        this.listChildrenItems.clear()
        this.listChildrenItems.addAll(items)
        notifyDataSetChanged()
    }

}
