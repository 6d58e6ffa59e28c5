package ru.zalvilor.app.ui.main_page.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import ru.zalvilor.app.R

/**
 * Reminds that the shop basket still holds items. "Go to the shop" selects the shop tab of the
 * host's bottom navigation, whose listener opens the shop.
 */
class DialogBasketIsNotEmpty : DialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.dialog_basket_is_not_empty, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.dialog_basket_go_to_shop).setOnClickListener {
            requireActivity().findViewById<BottomNavigationView>(R.id.bottom_navigation_view)
                ?.selectedItemId = R.id.nav_store
            dismiss()
        }
        view.findViewById<TextView>(R.id.dialog_basket_close).setOnClickListener { dismiss() }
    }
}
