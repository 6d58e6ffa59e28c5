/*
 * Creates a tab fragment through its no-argument constructor and stores the Game under the key
 * that BaseTabFragment.onCreate reads.
 */
package ru.zalvilor.app.ui.matchcenter.tabs

import android.os.Bundle
import ru.zalvilor.app.domain.games.Game

object TabScreenBuilder {

    fun <T : BaseTabFragment> buildScreen(screen: Class<T>, game: Game): BaseTabFragment {
        val fragment = screen.newInstance()
        val arguments = Bundle()
        arguments.putParcelable(BaseTabFragment.EXTRA_GAME, game)
        fragment.arguments = arguments
        return fragment
    }
}
