package ru.zalvilor.app.ui.shop.shop_detail_item

import android.text.InputFilter

object EmojiFilter {
    fun getFilter(): InputFilter {
        // Returning "" drops the whole inserted chunk, not just the offending characters.
        // Returning null accepts the input as typed.
        return InputFilter { source, start, end, _, _, _ ->
            // Loop through the characters of input string, return "" if it has any emoji
            for (inputIndex in start until end) {
                val type = Character.getType(source[inputIndex])
                // If the loop detects emoji character, the function returns empty string
                if (type == Character.NON_SPACING_MARK.toInt() || type == Character.SURROGATE.toInt() || type == Character.OTHER_SYMBOL.toInt()) {
                    return@InputFilter ""
                }
            }
            null
        }
    }

}
