/*
 * Bundles one immutable set of settings: two String values, and otherwise Boolean flags whose
 * names mark app sections and features.
 */
package ru.zalvilor.app.domain

import java.io.Serializable

/**
 * As a data class it gets field-wise equals, hashCode, toString and copy, so one flag can be
 * changed with copy(enable_news = false) while the rest stay the same. Every parameter is required
 * and non-null with no defaults, so every value must be supplied to build it. Serializable works
 * here because String and Boolean are serializable.
 */
data class ActiveMethods(
    val min_android_app_version: String,
    val enable_upcoming_games: Boolean,
    val enable_affiche: Boolean,
    val enable_standings: Boolean,
    val enable_merch: Boolean,
    val enable_news: Boolean,
    val enable_media: Boolean,
    val enable_top_players: Boolean,
    val enable_gdrive_players: Boolean,
    val enable_top_banners: Boolean,
    val enable_banners: Boolean,
    val enable_partners: Boolean,
    val enable_game_today: Boolean,
    val enable_online_section: Boolean,
    val enable_food_section: Boolean,
    val enable_fanzone_events: Boolean,
    val enable_opportunity_arena: Boolean,
    val enable_impression_showcase: Boolean,
    val enable_next_game: Boolean,
    val enable_events_section: Boolean,
    val enable_arena_fanclub: Boolean,
    val enable_arena_partners: Boolean,
    val navigation_in_arena_is_enabled: Boolean,
    val enable_loyalty_card: Boolean,
    val enable_special_offers: Boolean,
    val enable_personal_impression_showcase: Boolean,
    val enable_loyalty_help: Boolean,
    val enable_personal_orders: Boolean,
    val enable_invite_section: Boolean,
    val enable_personal_fanclub: Boolean,
    val enable_feedback_section: Boolean,
    val enable_children_section: Boolean,
    val enable_settings_section: Boolean,
    val user_cabinet_is_enabled: Boolean,
    val enable_transfers: Boolean,
    val enable_game_stream_button: Boolean,
    val yandex_pay_enabled: Boolean,
    val food_delivery_enabled: Boolean,
    val playoff: Boolean,
    val fonbet_promo_url: String,
    val enable_new_match_center: Boolean,
    val enable_tickets: Boolean,
    val enable_pickup_points: Boolean,
    val stories_on_arena: Boolean,
    val native_tickets_android: Boolean,
    val enable_season_tickets: Boolean,


) : Serializable
