/*
 * Keeps a shared Ref.BooleanRef flag true while the bonus field holds text, and sets the write-off
 * label to full opacity then and half opacity when the field is empty.
 */
package ru.zalvilor.app.ui.shop.make_order_new

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import kotlin.jvm.internal.Ref
import ru.zalvilor.app.R

class WriteOffBonusesTextWatcher(val enterBonuses: Ref.BooleanRef, val view: View) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        enterBonuses.element = s.toString().isNotEmpty()
        val alpha = if (enterBonuses.element) 1f else 0.5f
        // The label is looked up in the given view on every change rather than cached.
        view.findViewById<TextView>(R.id.text_write_off_points_make_order_shop).alpha = alpha
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
