/*
 * Common supertype of match-center rows, which the delegates here tell apart by subtype.
 */
package ru.zalvilor.app.ui.new_matchcenter.adapter

interface MatchCenterItem
