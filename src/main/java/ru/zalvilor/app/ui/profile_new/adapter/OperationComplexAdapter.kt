/*
 * Lists DisplayableItem rows through DelegationAdapter, which receives the delegates manager and
 * the items; the only override takes getItemCount from getItems().
 */
package ru.zalvilor.app.ui.profile_new.adapter

import ru.zalvilor.app.common.recycler_view.AdapterDelegatesManager
import ru.zalvilor.app.common.recycler_view.DelegationAdapter
import ru.zalvilor.app.common.recycler_view.DisplayableItem

class OperationComplexAdapter(
    delegatesManager: AdapterDelegatesManager<DisplayableItem>,
    items: List<DisplayableItem>
) : DelegationAdapter<DisplayableItem>(delegatesManager, items) {
    override fun getItemCount(): Int = getItems().size
}
