/*
 * Trainer record with all-nullable fields and two getters that join surname and name in opposite
 * orders.
 */
package ru.zalvilor.app.domain.management

data class Trainer(
        val id: Int?,
        val position: String?,
        val name: String?,
        val surname: String?,
        val patronym: String?,
        val image: String?,
        val list_image: String?,
        val date_of_birth: String?,
        val short_text: String?,
        val short_text_plain: String?,
        val text: String?
) {
    /**
     * A null part prints as the text "null", so surname "X" with no name gives "X null".
     */
    val fullNameTrainer get() = "%s %s".format(surname, name)

    val nameReversedTrainer get() = "%s %s".format(name, surname)
}
