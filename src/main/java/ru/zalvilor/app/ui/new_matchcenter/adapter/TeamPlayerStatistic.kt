/*
 * Common type for the entries that TeamPlayerStatisticAdapter can hold and display.
 */
package ru.zalvilor.app.ui.new_matchcenter.adapter

interface TeamPlayerStatistic {}
