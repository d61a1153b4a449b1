package com.bravevo.ecom.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Dates as the server sends them ("yyyy-MM-dd'T'HH:mm:ss", optionally with a zone) and as shown. */
object DateUtils {

    private const val SERVER_FORMAT = "yyyy-MM-dd'T'HH:mm:ss"

    /** E.g. "1990-05-03T00:00:00", read in the device's zone; null if absent or unreadable. */
    fun fromServerFormattedDate(date: String?): Date? = parse(date, SERVER_FORMAT)

    /** E.g. "2021-05-03T10:00:00+03:00" or "...Z" (without a zone: the device's); null if unreadable. */
    fun fromServerFormattedDateTimeZone(date: String): Date? =
        parse(date, SERVER_FORMAT + "XXX") ?: parse(date, SERVER_FORMAT)

    /** "dd.MM.yyyy" for display; empty for null. */
    fun serverFormattedDate(date: Date?): String =
        date?.let { SimpleDateFormat("dd.MM.yyyy", Locale("tr")).format(it) }.orEmpty()

    /**
     * parse(String) ignores trailing text. The zoned pattern must therefore be tried first, or the
     * zone would be silently dropped.
     */
    private fun parse(date: String?, pattern: String): Date? = try {
        // A new SimpleDateFormat per call, since instances aren't thread-safe. Locale.US keeps
        // digits locale-independent.
        date?.let { SimpleDateFormat(pattern, Locale.US).parse(it) }
    } catch (e: ParseException) {
        // Unreadable text yields null, not an exception.
        null
    }
}
