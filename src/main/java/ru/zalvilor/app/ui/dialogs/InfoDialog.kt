/*
 * Shows a one-message dialog: newInstance stores the text in a companion field and then shows a
 * new InfoDialog, and onViewCreated copies that field into the inflated text view.
 */
package ru.zalvilor.app.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import ru.zalvilor.app.R

class InfoDialog() : DialogFragment(){


    companion object{
        /**
         * One value serves all instances, so each dialog shows whatever text newInstance stored
         * last rather than text of its own.
         */
        var message = ""

        fun newInstance(fr: FragmentManager , text : String) {
            message = text
            val dialog = InfoDialog()
            dialog.show(fr, "Custom Alert Dialog")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_info,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val buttonOk = view.findViewById<TextView>(R.id.dialog_info_text)
        buttonOk.text = message
    }

}
