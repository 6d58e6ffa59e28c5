/*
 * Filter states posted to TransferFragment.statusAdapter after loading or picking.
 */
package ru.zalvilor.app.ui.transfer

enum class FilterStatus {
    NEWDATE,
    LASTDATE
}
