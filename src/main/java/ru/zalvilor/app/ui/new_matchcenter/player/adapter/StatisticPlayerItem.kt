/*
 * A statistics list row holding its metric values as plain strings.
 */
package ru.zalvilor.app.ui.new_matchcenter.player.adapter

data class StatisticPlayerItem(val metrics: List<String>) : StatisticPlayer
