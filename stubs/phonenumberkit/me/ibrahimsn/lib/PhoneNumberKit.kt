// Stand-in for PhoneNumberKit (me.ibrahimsn.lib, not served): formats the phone number typed into
// a TextInputLayout by its country's mask, e.g. +7 (912) 345-67-89 for "ru", and lets the user
// pick another country from a list (with a search field if asked). Its R (ids image and
// container) is written by aapt: tools/android-res.sh names the package.
package me.ibrahimsn.lib

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.doAfterTextChanged
import com.google.android.material.textfield.TextInputLayout

class PhoneNumberKit(private val context: Context) {

    private class Country(val iso: String, val name: String, val mask: String) {
        val code = mask.substringBefore(' ').drop(1)

        override fun toString() = "$name +$code"
    }

    private val countries = listOf(
        Country("ru", "Россия", "+7 (###) ###-##-##"),
        Country("kz", "Казахстан", "+7 (###) ###-##-##"),
        Country("by", "Беларусь", "+375 (##) ###-##-##"),
        Country("ua", "Украина", "+380 (##) ###-##-##"),
        Country("am", "Армения", "+374 (##) ###-###"),
        Country("uz", "Узбекистан", "+998 (##) ###-##-##"),
        Country("us", "США", "+1 (###) ###-####"),
    )
    private var country = countries.first()
    private var input: TextInputLayout? = null

    private val formatter = object : TextWatcher {
        private var formatting = false

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable) {
            if (formatting) return
            formatting = true
            val formatted = format(s.toString())
            if (formatted != s.toString()) s.replace(0, s.length, formatted)
            formatting = false
        }
    }

    /** Formats the number typed into [input] by the mask of [defaultCountry] (an ISO code). */
    fun attachToInput(input: TextInputLayout, defaultCountry: String) {
        this.input = input
        country = countries.firstOrNull { it.iso == defaultCountry.lowercase() } ?: country
        input.editText?.addTextChangedListener(formatter)
        reformat()
    }

    /** An icon at the end of the field opens the list of countries; the chosen one's mask applies. */
    fun setupCountryPicker(activity: AppCompatActivity, searchEnabled: Boolean = false) {
        val input = input ?: return
        input.endIconMode = TextInputLayout.END_ICON_CUSTOM
        input.setEndIconDrawable(android.R.drawable.arrow_down_float)
        input.setEndIconOnClickListener { showPicker(activity, searchEnabled) }
    }

    private fun showPicker(activity: AppCompatActivity, searchEnabled: Boolean) {
        val adapter = ArrayAdapter(activity, android.R.layout.simple_list_item_1, countries.toMutableList())
        val list = ListView(activity).apply { this.adapter = adapter }
        val content = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        if (searchEnabled) {
            content.addView(EditText(activity).apply {
                hint = "Поиск"
                doAfterTextChanged { adapter.filter.filter(it) }
            })
        }
        content.addView(list)
        val dialog = AlertDialog.Builder(activity).setView(content).create()
        list.setOnItemClickListener { _, _, position, _ ->
            country = adapter.getItem(position) ?: country
            input?.editText?.setText("")
            dialog.dismiss()
        }
        dialog.show()
    }

    private fun reformat() {
        val editText = input?.editText ?: return
        editText.text = editText.text
    }

    /** The digits typed, after the country's code, put into the mask as far as they go. */
    private fun format(text: String): String {
        var digits = text.filter { it.isDigit() }
        if (digits.isEmpty()) return ""
        digits = if (digits.startsWith(country.code)) digits.drop(country.code.length) else digits
        val out = StringBuilder()
        var next = 0
        for (c in country.mask) {
            if (c == '#') {
                if (next == digits.length) break
                out.append(digits[next++])
            } else if (next < digits.length || out.length < country.code.length + 1) {
                out.append(c)
            }
        }
        return out.toString().trimEnd(' ', '(', '-')
    }
}
