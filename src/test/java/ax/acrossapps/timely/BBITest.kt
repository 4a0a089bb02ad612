/*
 * Checks BBI, the screen RouteDesc's interchange button opens for a route. For a route it lists
 * the other routes a rider can change to, each row giving that route's destination, offer text,
 * amount and min value, with the route number on the route's colour. offers builds BBI from the
 * intent RouteDesc started, so the extras RouteDesc passes are the ones under test. Each test then
 * waits until the list has filled from the server's reply.
 */
package ax.acrossapps.timely

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class BBITest : BoardScreenTest() {
    /** BBI as RouteDesc's interchange button opens it for [route]. */
    private fun offers(route: String): BBI {
        // The click only records the intent RouteDesc asks for, so BBI must be built from it by
        // hand.
        val desc = open(RouteDesc::class.java, *routeExtras(route))
        desc.findViewById<View>(R.id.interchange).performClick()
        return open(BBI::class.java, started(desc))
    }

    @Test
    fun offersListTheOtherRoutesWithTheirTerms() {
        val page = offers("1A")
        val list = page.findViewById<RecyclerView>(R.id.recyclerView)
        // 1A has two offers, 104 and E21; waiting on the count covers the reply arriving.
        waitFor("the offers") { list.adapter!!.itemCount == 2 }
        assertEquals("1A", page.findViewById<TextView>(R.id.routes).text.toString())
        val row = list.rowWith(R.id.routebus, "104")
        // A discount row shows its amount with "$ " and two decimals.
        assertEquals(listOf("Market Street", "Discount for 2nd Ride", "$ 1.00", "60"), listOf(R.id.dest, R.id.dcon, R.id.amount, R.id.min).map { row.text(it) })
        assertEquals(Color.parseColor("#E60012"), (row.findViewById<View>(R.id.routebus).background as ColorDrawable).color)
        // E21's row carries a fare instead of a discount, in the same amount format.
        assertEquals(listOf("Fare of 2nd Ride", "$ 15.00"), list.rowWith(R.id.routebus, "E21").let { r -> listOf(r.text(R.id.dcon), r.text(R.id.amount)) })
    }

    @Test
    fun freeSecondRideSaysFree() {
        val list = offers("104").findViewById<RecyclerView>(R.id.recyclerView)
        waitFor("the offers") { list.adapter!!.itemCount == 1 }
        // 104's only offer leads back to 1A, and a free second ride shows "Free" where the dollar
        // amount would go.
        assertEquals(listOf("1A", "Free"), listOf(R.id.routebus, R.id.amount).map { list.row(0).text(it) })
    }
}
