/*
 * Groups a message, an email and an item as non-null strings.
 */
package ru.zalvilor.app.domain.loyalty

data class LoyaltyMessage(
      var message: String,
      var email: String,
      var item: String
)
