/*
 * Checks the date helpers on server date strings: ISO dates print with Russian month names or as
 * dotted digits, unparseable input gives empty text, and two date-times count as the same
 * operation-card day when only their time differs.
 */
package ru.zalvilor.app.common.utils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class DateTimeUtilsTest {

    @Test
    fun serverDatesPrintInRussianAndBadOnesGiveEmptyText() {
        assertEquals("05 марта 2024", getTicketsDate("2024-03-05"))
        assertEquals("05.03.2024", getDateTicketDetail("2024-03-05"))
        assertEquals("05 марта", getOrderFoodDate("2024-03-05T12:30:00.000000"))
        assertEquals("", getTicketsDate("05/03/2024"))
        assertEquals("", getOrderFoodDate("not a date"))
    }

    @Test
    fun operationsOfOneDayAreGroupedWhateverTheirTime() {
        assertTrue(equalsTwoDateForOperationCard("2024-03-05T08:00:00", "2024-03-05T23:59:59"))
        assertFalse(equalsTwoDateForOperationCard("2024-03-05T08:00:00", "2024-03-06T08:00:00"))
    }
}
