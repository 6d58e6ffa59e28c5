/*
 * Common type for the player statistics list rows; it declares no members.
 */
package ru.zalvilor.app.ui.new_matchcenter.player.adapter

interface StatisticPlayer
