/*
 * Immutable screen state for choosing an on-site delivery place, holding the loaded tiers, the
 * chosen tier, sector, row and seat, the user's phone number, and flags for loading, open pickers
 * and the next button.
 */
package ru.zalvilor.app.ui.food.delivery_methods.on_site_delivery.mvvm

import ru.zalvilor.app.domain.food.DeliverySector
import ru.zalvilor.app.domain.food.DeliverySectorsPlaces

/**
 * Only userPhoneNumber has no default, so every instance must pass it; a fresh state starts
 * loading, with all pickers closed and the next button disabled.
 */
data class OnSiteDeliveryViewState(
    val tearList: List<DeliverySectorsPlaces> = emptyList(),
    val selectedTier: DeliverySectorsPlaces? = null,
    val selectedSector: DeliverySector? = null,
    val selectedSectorId: Int? = null,
    val selectedRow: String? = null,
    val selectedSeatPlace: String? = null,
    val userPhoneNumber: String,
    val isLoading: Boolean = true,
    val isTierExpanded: Boolean = false,
    val isSectorExpanded: Boolean = false,
    val isRowExpanded: Boolean = false,
    val isPlaceExpanded: Boolean = false,
    val isNextButtonEnabled: Boolean = false
)
