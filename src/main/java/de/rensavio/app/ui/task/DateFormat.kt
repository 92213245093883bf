/*
 * Reformats ISO dates as dd.MM.yyyy text.
 */
package de.rensavio.app.ui.task

import java.time.LocalDate
import java.time.format.DateTimeFormatter

private val germanFormatter = DateTimeFormatter.ofPattern("dd.MM.yyyy")

fun formatDate(iso: String): String = try {
    // take(10) drops any time part; unparsable input is returned unchanged.
    LocalDate.parse(iso.take(10)).format(germanFormatter)
} catch (_: Exception) { iso }
