/*
 * Checks the timetable path from Route to GetFreq. timetable builds Route from the given intent,
 * taps its timetable button and returns the screen it started, or null when nothing started. The
 * first test opens route 2 from Index's route search, loads the frequency table through GetFreq's
 * load button, then opens GetFreq again to see the stored row; the second test opens a route from
 * RouteList and expects no timetable screen.
 */
package ax.acrossapps.timely

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class GetFreqTest : AdminTest() {
    /** The timetable button of [route] as the app opened it from [intent]; returns the screen it starts, if any. */
    private fun timetable(intent: Intent): Intent? {
        val route = Robolectric.buildActivity(Route::class.java, intent).setup().get()
        route.findViewById<View>(R.id.timet).performClick()
        // nextStartedActivity is null when the button starts nothing, which the second test relies
        // on.
        return shadowOf(route).nextStartedActivity
    }

    @Test
    fun loadsTheFrequencyTableThenShowsTheRoutes() {
        // Route as Index's route search opens it, with the route's timetable id.
        val index = index("2")
        found(index, "2").performClick()
        val route = shadowOf(index).nextStartedActivity
        val opened = timetable(route)!!
        // Route 2's timetable id is passed on as tdid.
        assertEquals("10002", opened.getStringExtra("tdid"))
        val empty = Robolectric.buildActivity(GetFreq::class.java, opened).setup().get()
        // Before loading, GetFreq reports 0 counts for this id.
        assertEquals("No. of counts: 0", ShadowToast.getTextOfLatestToast())
        empty.findViewById<View>(R.id.bstop).performClick()
        // The load button adds one row per route in the data, as the toast counts.
        waitFor("the table loaded") { ShadowToast.getTextOfLatestToast() == "No. of rows added: ${standIn.data.routes.size}" }
        // A fresh intent from the same route opens GetFreq again, which now finds one count for
        // this id.
        val freq = Robolectric.buildActivity(GetFreq::class.java, timetable(route)).setup().get()
        assertEquals("No. of counts: 1", ShadowToast.getTextOfLatestToast())
        val row = rows(freq.findViewById(R.id.rv)).single()
        // The single row holds the days, first and last times, and the minutes between buses.
        assertEquals(listOf("每日 Daily", "06:00", "23:45", "12"), listOf(R.id.freqdays, R.id.freqstart, R.id.freqend, R.id.freqmin).map { row.text(it) })
        freq.findViewById<View>(R.id.shows).performClick()
        // After shows, the toast reports 0 counts again.
        assertEquals("No. of counts: 0", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aRouteOpenedWithoutTimetableIdOpensNoFrequencies() {
        val list = Robolectric.buildActivity(RouteList::class.java).setup().get()
        val routes = list.findViewById<RecyclerView>(R.id.checklist)
        waitFor("the route list") { rows(routes).isNotEmpty() }
        rows(routes)[0].performClick()
        // The first RouteList row opens Route without a timetable id, so the button starts no
        // screen.
        assertNull(timetable(shadowOf(list).nextStartedActivity))
    }
}
