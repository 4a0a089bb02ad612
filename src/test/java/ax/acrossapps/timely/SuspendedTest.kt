/*
 * Opens the Suspended overlay with the intent the board (MainActivity) starts on a stop tap. For
 * stop 1005 it checks the first listed route and destination, and for stop 1003 it expects the
 * overlay to finish by itself.
 */
package ax.acrossapps.timely

import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test

class SuspendedTest : BoardScreenTest() {
    @Test
    fun overlayOverTheBoardListsTheStopsSuspendedRoutesOrCloses() {
        val overlay = open(Suspended::class.java, started(open(MainActivity::class.java, *stopTap("1005"))))
        val grid = overlay.findViewById<RecyclerView>(R.id.rv)
        waitFor("the suspended routes") { grid.adapter!!.itemCount > 0 }
        assertEquals(listOf(" 1A ", "尖沙咀碼頭"), listOf(R.id.routebus, R.id.destination).map { grid.row(0).text(it) })
        val none = open(Suspended::class.java, started(open(MainActivity::class.java, *stopTap("1003"))))
        waitFor("the overlay to close") { none.isFinishing }
    }
}
