package ax.acrossapps.timely

import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class TimelistTest : BoardScreenTest() {
    @Test
    fun eachStopListsItsNextScheduledTimes() {
        val page = open(Timelist::class.java, *routeExtras("E21"))
        assertEquals(listOf("E21", "機場", "Airport"), listOf(R.id.routes, R.id.titlec, R.id.titlee).map { page.findViewById<TextView>(it).text.toString() })
        val list = page.findViewById<RecyclerView>(R.id.recyclerView)
        val stops = standIn.data.routes.first { it.route == "E21" }.stops
        var shown = false
        // Registered before either wait, so a change notice sent while the first wait runs is
        // still caught.
        list.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() { override fun onChanged() { shown = true } })
        waitFor("the times") { list.adapter!!.itemCount == stops.size }
        // The list is refreshed 5 s after the answer.
        waitFor("the list to show them") { later(500); shown }
        stops.forEachIndexed { i, rs ->
            val row = list.row(i)
            assertEquals(standIn.data.stop(rs.sid)!!.sc, row.text(R.id.stop))
            // Only the children at indices 0, 2, 4 and so on are read, so a row with twelve
            // children gives six times.
            val times = row.findViewById<LinearLayout>(R.id.times).let { t -> (0 until t.childCount step 2).map { (t.getChildAt(it) as TextView).text.toString() } }
            assertEquals(6, times.size)
            assertTrue(times.all { it.matches(hhmm) })
        }
    }
}
