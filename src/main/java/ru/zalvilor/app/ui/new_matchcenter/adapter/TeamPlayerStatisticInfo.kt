/*
 * Common type for the entries that TeamPlayerStatisticInfoAdapter can hold and display.
 */
package ru.zalvilor.app.ui.new_matchcenter.adapter

interface TeamPlayerStatisticInfo {}
