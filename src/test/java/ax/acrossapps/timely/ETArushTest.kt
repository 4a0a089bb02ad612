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

/** ETArush as its host starts it: the station's code. */
class ETArushTest : AppTest() {
    @Before
    fun trustStore() = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).init(null as KeyStore?)

    @Test
    fun listsTheWayToEachExitFromPlatformTwo() {
        val a = Robolectric.buildActivity(ETArush::class.java, Intent(RuntimeEnvironment.getApplication(), ETArush::class.java).putExtra("station", "MOK")).setup().get()
        val exits = a.findViewById<RecyclerView>(R.id.exitlist)
        railWait("exits") { exits.adapter!!.itemCount == 3 }
        assertEquals(listOf("A1", "B2", "E1"), (0 until 3).map { exits.railRow(it).railText(R.id.exits) })
        assertEquals(listOf("", "5-2", "", ""), listOf(R.id.esclator, R.id.stair, R.id.lift, R.id.walk).map { exits.railRow(1).railText(it) })
    }
}
