/*
 * Event data for createEvent; start and end are zone-less date-times resolved later.
 */
package be.zalvinex.kalendar.kit

import kotlinx.datetime.LocalDateTime

data class Event(
    val title: String,
    val startDate: LocalDateTime,
    val endDate: LocalDateTime,
    val notes: String? = null,
    val location: String? = null,
    val url: String? = null
)
