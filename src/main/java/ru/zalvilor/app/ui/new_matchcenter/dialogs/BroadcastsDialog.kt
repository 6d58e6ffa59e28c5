/*
 * Bottom sheet listing the game's broadcasts. The list travels in the fragment arguments, so it is
 * read back from the Bundle on each access. After the view is created, entries lacking a url or
 * source title are dropped. The rest go to BroadcastsDialogAdapter, whose click callback opens the
 * url in a web view fragment in the activity's main container and closes the sheet.
 */
package ru.zalvilor.app.ui.new_matchcenter.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ru.zalvilor.app.R
import ru.zalvilor.app.domain.match_center.BroadcastsGame
import ru.zalvilor.app.ui.arena_video.CommonWebViewFragment

class BroadcastsDialog() : BottomSheetDialogFragment(){
    /**
     * Copies the list into an ArrayList so the Bundle can hold it as a Serializable. The system
     * can then rebuild the fragment through the no-arg constructor without losing the list.
     */
    constructor(broadcasts: List<BroadcastsGame>) : this() { arguments = bundleOf("broadcasts" to ArrayList(broadcasts)) }
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    val broadcasts get() = requireArguments().getSerializable("broadcasts") as List<BroadcastsGame>
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.broadcasts_dialog, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // An entry is kept only when both url and source_title are non-null and non-empty. For
        // example, an entry with a url but an empty title is left out.
        val filteredBroadcasts: MutableList<BroadcastsGame> = mutableListOf()
        broadcasts.forEach { broadcastsGame ->
            if(!broadcastsGame.url.isNullOrEmpty() && !broadcastsGame.source_title.isNullOrEmpty()){
                filteredBroadcasts.add(broadcastsGame)
            }
        }

        requireView().findViewById<RecyclerView>(R.id.recycler_broadcasts_dialog).layoutManager = LinearLayoutManager(requireContext())
        // Each click replaces main_container with the web view and adds the step to the back
        // stack, so pressing back returns to the previous screen. The "" fallback only satisfies
        // the nullable parameter, because filtered urls are never empty.
        requireView().findViewById<RecyclerView>(R.id.recycler_broadcasts_dialog).adapter= BroadcastsDialogAdapter(filteredBroadcasts) { urlString->
            requireActivity().supportFragmentManager.beginTransaction()
                .replace(R.id.main_container, CommonWebViewFragment.newInstance(urlString ?: ""))
                .addToBackStack(null)
                .commit()
                // The sheet is dismissed after the transaction is committed.
                dialog?.dismiss()
        }
        requireView().findViewById<ImageView>(R.id.image_cross_close_dialog).setOnClickListener {
            dialog?.dismiss()
        }
    }

    override fun getTheme(): Int = R.style.BottomSheetStyle
}
