/*
 * Tests ETArush started with a station code. For MOK it lists three exits, A1, B2 and E1, each row
 * giving the way there by escalator, stair, lift or walk, with only the fields that apply filled.
 */
package ax.acrossapps.timely

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** ETArush as its host starts it: the station's code. */
class ETArushTest : AppTest() {

    @Test
    fun listsTheWayToEachExitFromPlatformTwo() {
        val a = Robolectric.buildActivity(ETArush::class.java, Intent(RuntimeEnvironment.getApplication(), ETArush::class.java).putExtra("station", "MOK")).setup().get()
        val exits = a.findViewById<RecyclerView>(R.id.exitlist)
        railWait("exits") { exits.adapter!!.itemCount == 3 }
        assertEquals(listOf("A1", "B2", "E1"), (0 until 3).map { exits.railRow(it).railText(R.id.exits) })
        // B2's row fills only its stair field; the other three are empty.
        assertEquals(listOf("", "5-2", "", ""), listOf(R.id.esclator, R.id.stair, R.id.lift, R.id.walk).map { exits.railRow(1).railText(it) })
    }
}
