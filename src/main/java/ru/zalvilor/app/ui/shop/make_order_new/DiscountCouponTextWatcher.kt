/*
 * Keeps a Ref.BooleanRef flag, shared with whoever created the watcher, true while the coupon
 * field holds text, and sets the apply label to full opacity then and half opacity when empty.
 */
package ru.zalvilor.app.ui.shop.make_order_new

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import kotlin.jvm.internal.Ref
import ru.zalvilor.app.R

class DiscountCouponTextWatcher(val enterPromCode: Ref.BooleanRef, val fragment: MainMakeOrderFragment) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        enterPromCode.element = s.toString().isNotEmpty()
        val alpha = if (enterPromCode.element) 1f else 0.5f
        // view!! throws NullPointerException if the text changes after the fragment's view is
        // gone.
        fragment.view!!.findViewById<TextView>(R.id.text_apply_promocode_make_order_shop).alpha = alpha
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
