package ax.acrossapps.timely

import android.content.Context
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class RecordTest : BoardScreenTest() {
    private val saved get() = RuntimeEnvironment.getApplication().getSharedPreferences("timerecord", Context.MODE_PRIVATE)

    /** Types each of [words] in Index's search box and sends it with the search key; returns the screen Index starts. */
    private fun typeInIndex(vararg words: String): android.content.Intent? {
        val index = Robolectric.buildActivity(Index::class.java).setup().get()
        val query = index.findViewById<EditText>(R.id.query)
        for (w in words) {
            query.setText(w)
            query.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        }
        return shadowOf(index).nextStartedActivity
    }

    @Test
    fun recordOpensOnlyBehindTheGateAndShowsTheSavedLog() {
        saved.edit().putString("timerecord", "1A|E60012|FFFFFF|太子站|10:04:00|240.0,E21|FFD600|1A237E|彌敦道 亞皆老街|10:05:30|9.0,").commit()
        assertNull(typeInIndex("RECORD"))
        val intent = typeInIndex("1005DEST", "RECORD")!!
        assertEquals(Record::class.java.name, intent.component!!.className)
        val list = open(Record::class.java, intent).findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(2, list.adapter!!.itemCount)
        assertEquals(listOf("E21", "彌敦道 亞皆老街", "10:05:30", "9.0 sec"), listOf(R.id.routebus, R.id.sc, R.id.time1, R.id.timea).map { list.row(1).text(it) })
        // The log's order by delay puts the shorter delay first, whatever the route.
        val log = saved.getString("timerecord", "")!!.split(",").dropLast(1).map { Records(it, "") }
        assertEquals(listOf("9.0", "240.0"), log.sortedWith(RecordDelaysComparator()).map { it.timerecord.split("|")[5] })
    }

    @Test
    fun recorderLogsTheNextBusOfEachStopOfTheSavedRoutes() {
        // Nothing in the app writes the routes to record ("rtgp|bound|sv,"): a device that has them set records them.
        val e21 = standIn.data.routes.first { it.route == "E21" }
        saved.edit().putString("record_route", "${e21.rtgp}|${e21.bound2}|${e21.svtype},").commit()
        val intent = typeInIndex("1005DEST", "RECORD")!!
        // The route's answer waits until the screen has started, so its rows' tasks run only once the stops' buses are in.
        standIn.holding = true
        val page = open(Record::class.java, intent)
        standIn.holding = false
        val list = page.findViewById<RecyclerView>(R.id.recyclerView)
        until("the stops' buses") { page.atotal == e21.stops.size && (0 until page.atotal).all { page.alefta[it] != null } }
        waitFor("the log rows") { later(100); list.adapter!!.itemCount == e21.stops.size - 1 }
        (0 until e21.stops.size - 1).forEach { i ->
            assertEquals(listOf("E21", standIn.data.stop(e21.stops[i].sid)!!.sc), listOf(R.id.routebus, R.id.sc).map { list.row(i).text(it) })
            assertTrue(list.row(i).text(R.id.time1).matches(Regex("\\d\\d:\\d\\d:\\d\\d")))
        }
        assertEquals(View.VISIBLE, list.row(0).findViewById<View>(R.id.ts).visibility)
        assertTrue(saved.getString("timerecord", "")!!.startsWith("E21|${e21.back}|${e21.font}|${standIn.data.stop(e21.stops[0].sid)!!.sc}|"))
    }
}
