/*
 * A StatisticPlayer entry that carries only a list of metric strings.
 */
package ru.zalvilor.app.ui.new_matchcenter.player.adapter

data class StatisticPlayerTitle(val metrics: List<String>) : StatisticPlayer
