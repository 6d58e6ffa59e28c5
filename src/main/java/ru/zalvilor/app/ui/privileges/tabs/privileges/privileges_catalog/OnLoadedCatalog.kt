/*
 * A callback interface hands a list of ProductForPoints to its implementer.
 */
package ru.zalvilor.app.ui.privileges.tabs.privileges.privileges_catalog

import ru.zalvilor.app.domain.privileges.ProductForPoints

interface OnLoadedCatalog {

    fun setItems(items: List<ProductForPoints>)

}
