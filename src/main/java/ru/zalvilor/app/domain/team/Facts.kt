package ru.zalvilor.app.domain.team

/**
 * Pairs the list of facts with the list of player awards; neither list is nullable.
 */
data class Facts (
    val facts: List<Fact>,
    val award: List<PlayerAward>
)
