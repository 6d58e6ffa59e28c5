/*
 * Shows the contacts screen straight from its layout, sets the toolbar title and back arrow in
 * code, and keeps no data or state of its own.
 */
package ru.zalvilor.app.ui.contacts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import ru.zalvilor.app.R

/**
 * The club's contacts, opened from More; back pops it off the host's stack.
 */
class ContactsFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_contacts, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The toolbar is found in two steps: first the contacts_toolbar container, then the shared
        // common_custom_toolbar inside it.
        val toolbar = view.findViewById<View>(R.id.contacts_toolbar)
            .findViewById<Toolbar>(R.id.common_custom_toolbar)
        toolbar.findViewById<TextView>(R.id.common_custom_toolbar_text).text = "Контакты"
        toolbar.setNavigationIcon(R.drawable.ic_arrow_left)
        toolbar.setNavigationOnClickListener {
            requireActivity().supportFragmentManager.popBackStack()
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() = ContactsFragment()
    }
}
