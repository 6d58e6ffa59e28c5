/*
 * Bottom-sheet dialog that lists the categories passed in its arguments and reports the user's
 * choice. newInstance stores the list as a serializable argument and sets the target fragment.
 * onViewCreated then resolves a CategoryListener, fills a RecyclerView through CategoryAdapter and
 * wires the cancel button. Both a selection and cancel notify the listener first and then dismiss.
 */
package ru.zalvilor.app.ui.media

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import ru.zalvilor.app.R
import ru.zalvilor.app.domain.media.Category

class CategoriesDialog : BottomSheetDialogFragment() {

    companion object {
        private const val ARG_CATEGORIES = "arg_categories"
        private const val TARGET_REQUEST = 1

        fun newInstance(categories: ArrayList<Category>, target: Fragment): CategoriesDialog {
            return CategoriesDialog().apply {
                targetFragment
                arguments = Bundle().apply { putSerializable(ARG_CATEGORIES, categories) }
                setTargetFragment(target, TARGET_REQUEST)
            }
        }
    }

    interface CategoryListener {
        fun onCategorySelected(category: Category)
        fun onDismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // activity!! throws if the dialog is not attached to an activity; the hosting activity's
        // status bar is turned white.
        activity!!.window.statusBarColor = Color.WHITE
        return inflater.inflate(R.layout.dialog_categories, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The target fragment takes priority over the activity; if neither implements
        // CategoryListener, taps still dismiss the dialog but nothing is notified.
        val listener = if (targetFragment is CategoryListener) {
            targetFragment as CategoryListener
        } else if (activity is CategoryListener) {
            activity as CategoryListener
        } else {
            null
        }

        // This unchecked cast relies on newInstance having stored an ArrayList<Category> under
        // ARG_CATEGORIES.
        val categories = requireArguments().getSerializable(ARG_CATEGORIES) as ArrayList<Category>
        val adapter = CategoryAdapter {
            listener?.onCategorySelected(it)
            dismiss()
        }
        adapter.setItems(categories)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).run {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        requireView().findViewById<MaterialButton>(R.id.cancelButton).setOnClickListener {
            listener?.onDismiss()
            dismiss()
        }
    }

    override fun getTheme() = R.style.BottomSheetDialogTheme
}
