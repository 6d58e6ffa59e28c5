/*
 * Feeds the line-up list to a RecyclerView by handing each item to the first registered delegate
 * whose isForViewType accepts it.
 */
package ru.zalvilor.app.ui.matchcenter.tabs.lineup.adapter

import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import ru.zalvilor.app.ui.matchcenter.tabs.lineup.LineUpPresenter

class LineUpAdapter(private val clickListener: PlayersDelegate.OnPlayerClickListener) : ListDelegationAdapter<List<LineUpPresenter.LineUpItem>>() {

    init {
        delegatesManager
            .addDelegate(StartFivesDelegate(clickListener))
            .addDelegate(NoStartFivesDelegate())
            .addDelegate(PlayersDelegate(clickListener))
            .addDelegate(CoachesDelegate {

            })
            .addDelegate(LineUpTitleDelegate())
    }

    override fun setItems(items: List<LineUpPresenter.LineUpItem>) {
        // notifyDataSetChanged makes the RecyclerView rebind every row against the new list.
        super.setItems(items)
        notifyDataSetChanged()
    }
}
