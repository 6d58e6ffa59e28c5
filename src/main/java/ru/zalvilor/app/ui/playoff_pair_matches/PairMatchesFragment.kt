/*
 * Shows the games between two teams under its own back toolbar, hiding the host activity's toolbar
 * while it is on screen. newInstance packs the team names and the games into the arguments, and
 * onViewCreated runs onInitView, which reads them back to set the title and to hand the games to a
 * nested MatchesFragment.
 */
package ru.zalvilor.app.ui.playoff_pair_matches

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import ru.zalvilor.app.R
import ru.zalvilor.app.domain.games.Game
import ru.zalvilor.app.ui.main.MainActivity
import ru.zalvilor.app.ui.tournament.matches.MatchesFragment

private const val ARG_TEAM1 = "team1"
private const val ARG_TEAM2 = "team2"
private const val ARG_MATCHES = "matches"

class PairMatchesFragment : Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_pair_matches, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onInitView()
    }

    /**
     * Hides the host activity's toolbar each time the fragment resumes, so only the toolbar in
     * this fragment's layout shows; the back button below turns it on again.
     */
    override fun onResume() {
        super.onResume()

        (requireActivity() as MainActivity).toolbar.visibility = View.GONE
    }

    private fun onInitView() {
        // The toolbar sits inside the included view toolbar_pair_fragment, so it is found through
        // that view rather than from the root.
        requireView().findViewById<View>(R.id.toolbar_pair_fragment)
            .findViewById<Toolbar>(R.id.common_custom_toolbar)
            .apply {
                setNavigationIcon(R.drawable.ic_arrow_left)
                // Going back pops this fragment off the activity's back stack and then makes the
                // activity toolbar visible again, undoing what onResume hid.
                setNavigationOnClickListener {
                    requireActivity().supportFragmentManager.popBackStack()
                    (requireActivity() as MainActivity).toolbar.visibility = View.VISIBLE
                }
            }

        val toolbarText: TextView =
            requireView().findViewById<View>(R.id.toolbar_pair_fragment)
                .findViewById<TextView>(R.id.common_custom_toolbar_text)
        // The title string takes the two team names as its format arguments, first team then
        // second.
        toolbarText.text = getString(
            R.string.teams_games_statistics_title, requireArguments().getString(
                ARG_TEAM1), requireArguments().getString(ARG_TEAM2)
        )

        // The restored array is a Parcelable[], so each element is cast to Game
        val frameLayout = MatchesFragment.newInstance(
            requireArguments().getParcelableArray(ARG_MATCHES)!!
                .map { it as Game }
                .toTypedArray()
        )

        // The games list goes in through this fragment's child fragment manager, into a container
        // inside this fragment's layout. It is added only once.
        val fragmentManager = childFragmentManager
        // After recreation the child fragment manager restores the nested list under this tag, and
        // adding it again would stack a second copy; the toolbar set-up above still runs each time
        // because it comes before this return.
        if (fragmentManager.findFragmentByTag("MatchesFragment") != null) return
        val fragmentTransaction = fragmentManager.beginTransaction()

        val fragment = frameLayout as Fragment
        fragmentTransaction.add(
            R.id.frameLayout_pair_matches, fragment, "MatchesFragment"
        )
        fragmentTransaction.commitAllowingStateLoss()
    }

    companion object {
        /**
         * requireArguments in onInitView needs these arguments, so the fragment is meant to be
         * built here; Game must be Parcelable to go into the bundle.
         */
        @JvmStatic
        fun newInstance(matches: Array<Game>, team1: String, team2: String): PairMatchesFragment {
            val args = Bundle()
            args.putString(ARG_TEAM1, team1)
            args.putString(ARG_TEAM2, team2)
            args.putParcelableArray(ARG_MATCHES, matches)
            val pairMatchesFragment = PairMatchesFragment()
            pairMatchesFragment.arguments = args
            return pairMatchesFragment
        }
    }
}
