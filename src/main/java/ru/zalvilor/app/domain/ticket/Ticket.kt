/*
 * Declares an empty Serializable Ticket class with no fields or methods.
 */
package ru.zalvilor.app.domain.ticket

import java.io.Serializable

class Ticket :Serializable {
}
