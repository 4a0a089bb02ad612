/*
 * Starts TimeTable directly with its three extras and waits until all sixteen hour rows exist with
 * times filled in. Then it checks the first hour's sailings, remarks and stop names, and the last
 * hour's first time.
 */
package ax.acrossapps.timely

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** TimeTable as its host starts it: ferry route, direction and kind of day. */
class TimeTableTest : AppTest() {

    @Test
    fun showsTheDaysSailingsHourByHour() {
        val a = Robolectric.buildActivity(TimeTable::class.java, Intent(RuntimeEnvironment.getApplication(), TimeTable::class.java)
            .putExtra("fid", "HF").putExtra("bound", "1").putExtra("days", "SH")).setup().get()
        val rows = a.findViewById<RecyclerView>(R.id.rv)
        // every 45 minutes on Sundays from 07:00 to 22:00: sixteen hours with sailings
        railWait("the timetable") { rows.adapter!!.itemCount == 16 && rows.railRow(0).railText(R.id.time1) != "" }
        val first = rows.railRow(0)
        // The 07:00 hour holds two sailings, 07:00 and 07:45; the next one, 08:30, falls in the
        // following row, so the third slot stays blank.
        assertEquals(listOf("07:00", "07:45", ""), listOf(R.id.time1, R.id.time2, R.id.time3).map { first.railText(it) })
        assertEquals(listOf("", "Speed Boat"), listOf(R.id.remark1, R.id.remark2).map { first.railText(it) })
        assertEquals(listOf("尖沙咀天星碼頭", "中環七號碼頭", "梅窩碼頭"), listOf(R.id.stopa, R.id.stopb, R.id.stopc).map { first.railText(it) })
        assertEquals("22:00", rows.railRow(15).railText(R.id.time1))
    }
}
