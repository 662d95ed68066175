/*
 * Opens the device calendar app's insert screen, prefilled from an Event, instead of writing to
 * the calendar provider itself. setup must run before createEvent, because context is lateinit and
 * reading it earlier throws. createEvent turns the date-times into epoch milliseconds and builds a
 * description from url and notes. It starts the activity only if some app can handle the intent.
 */
package be.zalvinex.kalendar.kit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.CalendarContract
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant

class CalendarEventManager {

  private lateinit var context: Context

  fun setup(context: Context) {
    this.context = context
  }

  /**
   * True means an app was launched, not that the user saved the event.
   */
  suspend fun createEvent(value: Event): Boolean {
    // Zone-less date-times are read in the device's current zone, so the same Event maps to
    // different instants on devices in different zones.
    val startTime = value.startDate.toInstant(TimeZone.currentSystemDefault()).toEpochMilliseconds()
    val endTime = value.endDate.toInstant(TimeZone.currentSystemDefault()).toEpochMilliseconds()

    // For example, url "a" and notes "b" give "URL: a\nb", and both null give an empty
    // description.
    val notesBuilder =
        StringBuilder().apply {
          value.url?.also { append("URL: $it\n") }
          value.notes?.also { append(it) }
        }

    val intent = Intent(Intent.ACTION_INSERT)
    intent.data = CalendarContract.Events.CONTENT_URI
    intent.putExtra(CalendarContract.Events.TITLE, value.title)
    intent.putExtra(CalendarContract.Events.DESCRIPTION, notesBuilder.toString())
    intent.putExtra(CalendarContract.Events.EVENT_LOCATION, value.location)
    intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startTime)
    intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime)
    // Starting an activity from a non-activity context requires a new task
    if (context !is Activity) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    // Checking for a handler first returns false instead of letting startActivity throw.
    val activities = context.packageManager.queryIntentActivities(intent, 0)
    if (activities.isNotEmpty()) {
      context.startActivity(intent)
      return true
    }
    return false
  }
}
