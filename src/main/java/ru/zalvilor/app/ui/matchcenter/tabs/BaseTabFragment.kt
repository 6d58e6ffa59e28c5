/*
 * Base class for match-center tab fragments that each show one Game. onCreate reads the Game from
 * the arguments under EXTRA_GAME and onCreateView inflates the subclass layout. onViewCreated then
 * sets up analytics and passes the view and game to onInitView, so both fields are ready there.
 */
package ru.zalvilor.app.ui.matchcenter.tabs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.arellomobile.mvp.MvpAppCompatFragment
import com.google.firebase.analytics.FirebaseAnalytics
import ru.zalvilor.app.domain.games.Game

abstract class BaseTabFragment : MvpAppCompatFragment() {

    companion object {

        const val EXTRA_GAME = "extra_game"
    }

    protected lateinit var game: Game
    protected lateinit var firebaseAnalytics: FirebaseAnalytics

    abstract val layout: Int

    abstract fun onInitView(view: View, game: Game)

    protected fun setMultipleParams(list: List<Pair<String, String>>): Bundle {
        val bundle = Bundle()
        list.forEach {
            var value = it.second
            // For example, a 20-character key with a 50-character value totals 70, so the value is
            // cut to 40 characters.
            if (it.first.plus(it.second).length > 60) {
                // The value is cut so that key and value together fit in 60 characters
                value = it.second.take(maxOf(0, 60 - it.first.length))
            }
            bundle.putString(it.first, value)
        }
        return bundle
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val extraGame = arguments?.getParcelable(EXTRA_GAME) as? Game
        // This fails fast when the arguments are missing or do not hold a Game.
        game = extraGame ?: throw IllegalArgumentException("Game not found :(")
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // context!! throws if the fragment is not attached.
        firebaseAnalytics = FirebaseAnalytics.getInstance(context!!)
        onInitView(view, game)
    }
}
