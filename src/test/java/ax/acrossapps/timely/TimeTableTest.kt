package ax.acrossapps.timely

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.security.KeyStore
import java.time.Duration
import javax.net.ssl.TrustManagerFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

private fun AppTest.railWait(what: String, seconds: Int = 25, done: () -> Boolean) =
    waitFor(what, seconds) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(15)); done() }

private fun RecyclerView.railRow(i: Int, height: Int = 50000): View {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST))
    layout(0, 0, 1080, measuredHeight)
    return findViewHolderForAdapterPosition(i)!!.itemView
}

private fun View.railText(id: Int) = findViewById<TextView>(id).text.toString()

/** TimeTable as its host starts it: ferry route, direction and kind of day. */
class TimeTableTest : AppTest() {
    @Before
    fun trustStore() = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).init(null as KeyStore?)

    @Test
    fun showsTheDaysSailingsHourByHour() {
        val a = Robolectric.buildActivity(TimeTable::class.java, Intent(RuntimeEnvironment.getApplication(), TimeTable::class.java)
            .putExtra("fid", "HF").putExtra("bound", "1").putExtra("days", "SH")).setup().get()
        val rows = a.findViewById<RecyclerView>(R.id.rv)
        // every 45 minutes on Sundays from 07:00 to 22:00: sixteen hours with sailings
        railWait("the timetable") { rows.adapter!!.itemCount == 16 && rows.railRow(0).railText(R.id.time1) != "" }
        val first = rows.railRow(0)
        assertEquals(listOf("07:00", "07:45", ""), listOf(R.id.time1, R.id.time2, R.id.time3).map { first.railText(it) })
        assertEquals(listOf("", "Speed Boat"), listOf(R.id.remark1, R.id.remark2).map { first.railText(it) })
        assertEquals(listOf("尖沙咀天星碼頭", "中環七號碼頭", "梅窩碼頭"), listOf(R.id.stopa, R.id.stopb, R.id.stopc).map { first.railText(it) })
        assertEquals("22:00", rows.railRow(15).railText(R.id.time1))
    }
}
