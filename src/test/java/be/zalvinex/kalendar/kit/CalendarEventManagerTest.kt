/*
 * Robolectric tests check that CalendarEventManager turns an Event into an ACTION_INSERT intent on
 * the calendar events URI, and returns true only when some activity resolves that intent. The
 * manager must get a context through setup before createEvent. With an Activity context it starts
 * the screen without FLAG_ACTIVITY_NEW_TASK, and with the application context it adds that flag.
 */
package be.zalvinex.kalendar.kit

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.provider.CalendarContract
import java.util.TimeZone
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.LocalDateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CalendarEventManagerTest {
  private val app = RuntimeEnvironment.getApplication()
  private val start = LocalDateTime(2026, 7, 1, 10, 0)
  private val end = LocalDateTime(2026, 7, 1, 11, 30)

  /**
   * Registers a fake activity for the insert intent in the shadow package manager; without it
   * nothing resolves and createEvent returns false.
   */
  private fun installCalendarApp() {
    val info = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "cal"; name = "Cal" } }
    shadowOf(app.packageManager).addResolveInfoForIntent(
        Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI), info)
  }

  @Test
  fun opensInsertScreenFromActivity() = runBlocking {
    // Fixes the default zone so the local start and end convert to the same epoch millis on any
    // machine.
    TimeZone.setDefault(TimeZone.getTimeZone("Europe/Brussels"))
    installCalendarApp()
    val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    val manager = CalendarEventManager().apply { setup(activity) }

    assertTrue(manager.createEvent(Event("Talk", start, end, "Bring slides", "Room 1", "https://x.be")))
    val intent = shadowOf(activity).nextStartedActivity
    assertEquals(Intent.ACTION_INSERT, intent.action)
    assertEquals(CalendarContract.Events.CONTENT_URI, intent.data)
    assertEquals("Talk", intent.getStringExtra(CalendarContract.Events.TITLE))
    // The URL is put first, on its own line, ahead of the description text.
    assertEquals("URL: https://x.be\nBring slides", intent.getStringExtra(CalendarContract.Events.DESCRIPTION))
    assertEquals("Room 1", intent.getStringExtra(CalendarContract.Events.EVENT_LOCATION))
    // The expected begin and end differ by 5,400,000 ms, the 90 minutes between 10:00 and 11:30.
    assertEquals(1782892800000L, intent.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0))
    assertEquals(1782898200000L, intent.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0))
    assertEquals(0, intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK)
  }

  @Test
  fun startsNothingWithoutCalendarAppAndNewTaskFromApplication() = runBlocking {
    val manager = CalendarEventManager().apply { setup(app) }
    val event = Event("Talk", start, end)

    // No calendar app is installed yet, so the event is refused and no activity is started.
    assertFalse(manager.createEvent(event))
    assertNull(shadowOf(app).nextStartedActivity)

    installCalendarApp()
    assertTrue(manager.createEvent(event))
    val intent = shadowOf(app).nextStartedActivity
    // With no description or URL the extra is an empty string, not absent.
    assertEquals("", intent.getStringExtra(CalendarContract.Events.DESCRIPTION))
    assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK)
  }

  @Test(expected = UninitializedPropertyAccessException::class)
  fun createEventBeforeSetupThrows() {
    runBlocking { CalendarEventManager().createEvent(Event("Talk", start, end)) }
  }
}
