/*
 * Builds the cash-back caption by choosing the Russian plural form of the bonus count, coloring
 * the text in two parts and setting it on the TextView.
 */
package ru.zalvilor.app.extensions

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.widget.TextView

fun onLoadCashBackShop(textView: TextView, bonuses: Int) {
    val lastChar = bonuses % 10
    // 21 gives балл, 3 gives балла, and 112 gives баллов because 12..14 are excluded; negative
    // counts fall through to баллов.
    val text = when {
        lastChar == 1 && bonuses % 100 != 11 -> "балл"
        lastChar in 2..4 && bonuses % 100 !in 12..14 -> "балла"
        else -> "баллов"
    }
    // For bonuses 5, "+5 баллов" has length 9, so the first span covers 0..9, and the +1 below
    // skips the space so the later spans cover AvanCard (10..18).
    val cashBackLastIndex = "+${bonuses} $text".length
    val spannableText = SpannableString("+${bonuses} $text AvanCard")
    spannableText.setSpan(
        ForegroundColorSpan(Color.parseColor("#B90D1C")),
        0,
        cashBackLastIndex,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )

    spannableText.setSpan(
        ForegroundColorSpan(Color.parseColor("#434343")),
        cashBackLastIndex + 1,
        spannableText.length,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )

    spannableText.setSpan(
        UnderlineSpan(),
        cashBackLastIndex + 1,
        spannableText.length,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )

    textView.text = spannableText
}
