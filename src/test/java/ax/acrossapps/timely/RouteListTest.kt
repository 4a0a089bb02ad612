/*
 * Opens RouteList through Index's lists button and checks its filter buttons and row taps. open()
 * asserts that the started intent targets RouteList before building the screen from it. Bus rows
 * are routes whose mode isn't "9", minibus rows those whose mode is "9"; operator buttons narrow
 * the bus rows and area buttons the minibus rows. Tapping a row starts Route for a bus or GMBRoute
 * for a minibus, with the row's keys as extras, and finishes the list.
 */
package ax.acrossapps.timely

import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class RouteListTest : AdminTest() {
    private fun open(): RouteList {
        val index = Robolectric.buildActivity(Index::class.java).setup().get()
        index.findViewById<View>(R.id.lists).performClick()
        val intent = shadowOf(index).nextStartedActivity
        assertEquals(RouteList::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(RouteList::class.java, intent).setup().get()
    }

    /**
     * Reads each row's route number in order, so comparing with a list checks order as well as
     * content.
     */
    private fun RouteList.routes() = rows(findViewById(R.id.checklist)).map { it.text(R.id.routebus) }

    @Test
    fun busRoutesByOperatorOpenTheRouteTapped() {
        val list = open()
        // At first the list holds every bus route in standIn's order and no minibus.
        waitFor("every bus route") { list.routes() == standIn.data.routes.filter { it.mode != "9" }.map { it.route } }
        list.findViewById<View>(R.id.kmb).performClick()
        // 104 shows under both operators, 1A only under kmb and E21 only under ctb.
        waitFor("KMB's routes") { list.routes().containsAll(listOf("1A", "104")) && "E21" !in list.routes() }
        list.findViewById<View>(R.id.ctb).performClick()
        waitFor("Citybus's routes") { list.routes().containsAll(listOf("E21", "104")) && "1A" !in list.routes() }
        rows(list.findViewById(R.id.checklist)).first { it.text(R.id.routebus) == "E21" }.performClick()
        val intent = shadowOf(list).nextStartedActivity
        assertEquals(Route::class.java.name, intent.component!!.className)
        assertEquals(listOf("E21", "12001", "O", "O", "機場"), listOf("route", "rtgp", "bound", "svtype", "sc").map { intent.getStringExtra(it) })
        assertTrue(list.isFinishing)
        // Route built from that intent alone fills its header and Monday-to-Friday times.
        val route = Robolectric.buildActivity(Route::class.java, intent).setup().get()
        assertEquals("E21", route.findViewById<TextView>(R.id.routes).text.toString())
        assertEquals("05:45-23:50\n每 15 分鐘", route.findViewById<TextView>(R.id.monfri).text.toString())
    }

    @Test
    fun aQuickSecondFilterShowsOnlyItsRoutes() {
        val list = open()
        waitFor("every bus route") { list.routes().isNotEmpty() }
        list.findViewById<View>(R.id.kmb).performClick()
        list.findViewById<View>(R.id.ctb).performClick()
        waitFor("Citybus's routes") { list.routes().containsAll(listOf("E21", "104")) }
        // After two quick presses the later filter must win; later(0) lets anything still queued
        // from the first press land before 1A's absence is checked.
        later(0)
        assertTrue("1A" !in list.routes())
    }

    @Test
    fun minibusRoutesByAreaOpenTheMinibusRoute() {
        val list = open()
        waitFor("every bus route") { list.routes().isNotEmpty() }
        list.findViewById<View>(R.id.gmbk).performClick()
        // 74B is listed only under gmbk and 1 only under gmbh; allgmb brings back every minibus
        // route in order.
        waitFor("Kowloon's minibus routes") { "74B" in list.routes() && "1" !in list.routes() }
        list.findViewById<View>(R.id.gmbh).performClick()
        waitFor("Hong Kong Island's minibus routes") { "1" in list.routes() && "74B" !in list.routes() }
        list.findViewById<View>(R.id.allgmb).performClick()
        waitFor("every minibus route") { list.routes() == standIn.data.routes.filter { it.mode == "9" }.map { it.route } }
        rows(list.findViewById(R.id.checklist)).first { it.text(R.id.routebus) == "74B" }.performClick()
        val intent = shadowOf(list).nextStartedActivity
        assertEquals(GMBRoute::class.java.name, intent.component!!.className)
        assertEquals(listOf("74B", "2004001", "1"), listOf("route", "rtgp", "bound").map { intent.getStringExtra(it) })
        assertTrue(list.isFinishing)
    }
}
