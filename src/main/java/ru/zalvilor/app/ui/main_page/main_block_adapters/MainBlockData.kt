package ru.zalvilor.app.ui.main_page.main_block_adapters

/**
 * The blocks of the main page, one case per block; StandingsBlockDelegate draws the standings.
 */
sealed class MainBlockData {
    object Standings : MainBlockData()
}
