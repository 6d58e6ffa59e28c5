/*
 * Gives one fun club page as a fragment that lists its content items in a RecyclerView. The items
 * are stored in the argument bundle as a serializable ArrayList and read back only when the view
 * is built. This is how a fragment rebuilt through the empty constructor gets its data again.
 */
package ru.zalvilor.app.ui.main_page_arena.fun_club_view_pager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import ru.zalvilor.app.R
import ru.zalvilor.app.domain.main_package_arena.fun_club.ContentItems

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * One fun club page: its content items as a list of text rows, kept in the arguments.
 */
class CommonFragmentFunClub() : Fragment() {
    /**
     * The list is copied into an ArrayList so bundleOf stores it as a Serializable, which means
     * ContentItems must be serializable.
     */
    constructor(contentItems: List<ContentItems>) : this() { arguments = bundleOf(ARG_PARAM1 to ArrayList(contentItems)) }
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    private val contentItems get() = requireArguments().getSerializable(ARG_PARAM1) as List<ContentItems>

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_common_fun_club, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is attached only after the view exists, and the list is read from arguments
        // at that point.
        view.findViewById<RecyclerView>(R.id.recycler_common_fun_club).adapter =
            CommonFragmentAdapter(contentItems)
    }
}
