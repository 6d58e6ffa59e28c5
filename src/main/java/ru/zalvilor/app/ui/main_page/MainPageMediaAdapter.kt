package ru.zalvilor.app.ui.main_page

import ru.zalvilor.app.ui.player.adapter.PlayerMediaAdapter

/**
 * Player adapter whose items are pushed in by the main page.
 */
internal class MainPageMediaAdapter(
    listener: MainPageMediaListener,
) : PlayerMediaAdapter(listener) {

    override fun loadMedia() = Unit // мы не хотим ничего грузить, медиа приходит из основной логики
}
