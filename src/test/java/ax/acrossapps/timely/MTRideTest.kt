package ax.acrossapps.timely

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** MTRide as Compare starts it: origin, destination and the way chosen ("LINES-STATIONS-MINUTES"). */
class MTRideTest : AppTest() {

    private fun start(from: String, to: String, rider: String) = Robolectric.buildActivity(MTRide::class.java,
        Intent(RuntimeEnvironment.getApplication(), MTRide::class.java).putExtra("from", from).putExtra("to", to).putExtra("rider", rider)).setup().get()

    @Test
    fun showsEachLegAndTheDoorToRideInForEachExit() {
        val a = start("WTS", "TST", "KT-8-20")
        val exits = a.findViewById<RecyclerView>(R.id.rv)
        railWait("the journey") { exits.adapter!!.itemCount == 3 }
        assertEquals(listOf("黃大仙", "尖沙咀"), listOf(R.id.froms, R.id.tos).map { a.findViewById<TextView>(it).text.toString() })
        // Kwun Tong Line towards Whampoa to Yau Ma Tei, then Tsuen Wan Line towards Central to Tsim Sha Tsui
        assertEquals(listOf("油麻地", "觀塘綫 往黃埔", "尖沙咀", "荃灣綫 往中環"), listOf(R.id.transfer1, R.id.line1, R.id.transfer2, R.id.line2).map { a.findViewById<TextView>(it).text.toString() })
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.row3).visibility)
        assertEquals(listOf("A1", "E", "L5"), (0 until 3).map { exits.railRow(it).railText(R.id.exits) })
        // the change at Yau Ma Tei from car 3 door 3; exit E by the lift from car 4 door 4 (seen from a train to Central)
        assertEquals(listOf("3-3", "4-4"), listOf(R.id.result_door1, R.id.result_door2).map { exits.railRow(1).railText(it) })
        assertEquals(3, (a.findViewById<ViewGroup>(R.id.row1)).childCount - 1)
    }
}
