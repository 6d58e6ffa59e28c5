// Stand-in for CodeInputView (com.raycoarana:codeinputview, not served): a field that takes only
// digits, as many as android:maxLength says (4 without it); once they are all typed it stops
// taking input and hands the code to its listeners.
package com.raycoarana.codeinputview

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.widget.doAfterTextChanged

class CodeInputView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {

    fun interface OnCodeCompleteListener {
        fun onCompleted(code: String)
    }

    private val codeLength = attrs?.getAttributeIntValue("http://schemas.android.com/apk/res/android", "maxLength", 4) ?: 4
    private val listeners = mutableListOf<OnCodeCompleteListener>()

    init {
        inputType = InputType.TYPE_CLASS_NUMBER
        filters = arrayOf(InputFilter.LengthFilter(codeLength), InputFilter { source, start, end, _, _, _ ->
            source.subSequence(start, end).filter { it.isDigit() }
        })
        doAfterTextChanged { text ->
            val code = text.toString()
            if (code.length == codeLength && isEnabled) {
                setEditable(false)
                listeners.toList().forEach { it.onCompleted(code) }
            }
        }
    }

    fun addOnCompleteListener(listener: OnCodeCompleteListener) {
        listeners.add(listener)
    }

    fun setCode(code: String) = setText(code)

    fun setEditable(editable: Boolean) {
        isEnabled = editable
    }
}
