/*
 * Tests Compare, which for an origin station offers to download a fare list. It then shows a row
 * for each destination with the MTR fare, bus fare and bus route, and colours red the way chosen.
 * Tapping a destination starts MTRide, either directly or through a menu of line choices. start
 * accepts the download dialog and waits until all 98 rows arrive. cheaperFareAnd9999Rules skips
 * the network and sets a CompareAdapter on hand-made Flist rows.
 */
package ax.acrossapps.timely

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Compare as its host starts it: the origin station's code. */
class CompareTest : AppTest() {

    private fun start(code: String): Compare {
        val a = Robolectric.buildActivity(Compare::class.java, Intent(RuntimeEnvironment.getApplication(), Compare::class.java).putExtra("code", code)).setup().get()
        // The download is only offered, in a dialog, so the positive button must be pressed before
        // any fares come.
        railWait("the offer to download the fare list") { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        railWait("every fare from $code") { a.fares().adapter!!.itemCount == 98 }
        return a
    }

    private fun Compare.fares() = findViewById<RecyclerView>(R.id.rv)
    /**
     * Rows are matched on their destination text, so the checks don't depend on the adapter's
     * order.
     */
    private fun Compare.row(name: String) = (0 until 98).map { fares().railRow(it) }.first { it.railText(R.id.dests) == name }
    private fun View.red(id: Int) = findViewById<TextView>(id).currentTextColor == Color.RED

    @Test
    fun downloadsTheFaresAndMarksTheCheaperWay() {
        val a = start("MOK")
        assertEquals("旺角", a.findViewById<TextView>(R.id.station).text)
        val ymt = a.row("油麻地")
        // The MTR fare shows two decimals, while the bus fare keeps its text as given. The route
        // number comes padded with spaces.
        assertEquals(listOf("$5.20", "$5.5", " 1 "), listOf(R.id.faremtr, R.id.farebus, R.id.routebus).map { ymt.railText(it) })
        // 5.20 is below 5.5, so the MTR fare is red. At 佐敦 5.90 is above 5.5, so the bus fare is
        // red.
        assertEquals(listOf(true, false), listOf(ymt.red(R.id.faremtr), ymt.red(R.id.farebus)))
        val jor = a.row("佐敦")
        assertEquals(listOf("$5.90", "$5.5"), listOf(jor.railText(R.id.faremtr), jor.railText(R.id.farebus)))
        assertEquals(listOf(false, true), listOf(jor.red(R.id.faremtr), jor.red(R.id.farebus)))
        // The origin's own row shows no fares.
        assertEquals(listOf("", ""), listOf(a.row("旺角").railText(R.id.faremtr), a.row("旺角").railText(R.id.farebus)))
        // The airport row shows two transfer fares instead of a dollar amount.
        assertEquals("青衣轉車：$65\n香港轉車：$110", a.row("機場").railText(R.id.faremtr))
    }


    @Test
    fun closingAtOnceEndsQuietly() {
        // Close is pressed before the dialog is answered or any reply has come.
        val c = Robolectric.buildActivity(Compare::class.java, Intent(RuntimeEnvironment.getApplication(), Compare::class.java).putExtra("code", "MOK")).setup()
        c.get().findViewById<View>(R.id.closes).performClick()
        c.pause().stop().destroy()
        // Letting 2 s of app time pass after destroy runs any late callbacks; none may fail.
        later(2000)
    }

    @Test
    fun aDestinationOpensItsJourneyOrAChoiceOfWays() {
        val a = start("MOK")
        a.row("尖沙咀").findViewById<View>(R.id.dests).performClick()
        val one = shadowOf(a).nextStartedActivityForResult
        assertEquals(MTRide::class.java.name, one.intent.component!!.className)
        // A destination with one way starts MTRide at once with from, to and rider extras.
        assertEquals(listOf("MOK", "TST", "T-3-6"), listOf("from", "to", "rider").map { one.intent.getStringExtra(it) })
        a.row("南昌").findViewById<View>(R.id.dests).performClick()
        val menu = ShadowDialog.getLatestDialog() as AlertDialog
        // A destination with several ways opens a menu instead, each item naming its lines and
        // stop count.
        assertEquals(listOf("荃灣綫➡屯馬綫 - 6站", "觀塘綫➡屯馬綫 - 6站", "荃灣綫➡東涌綫 - 7站"), (0 until menu.listView.adapter.count).map { menu.listView.adapter.getItem(it).toString() })
        // Position 1 is the second way, and MTRide gets that way's rider value.
        menu.listView.performItemClick(null, 1, 1)
        assertEquals("KM-6-16", shadowOf(a).nextStartedActivityForResult.intent.getStringExtra("rider"))
        a.row("北角").findViewById<View>(R.id.dests).performClick()
        assertEquals(listOf("荃灣綫➡港島綫 - 9站", "觀塘綫➡將軍澳綫 - 14站"), (ShadowDialog.getLatestDialog() as AlertDialog).listView.adapter.let { l -> (0 until l.count).map { l.getItem(it).toString() } })
    }

    /** The colouring rules, each case as a row: cheaper fare red; no bus, MTR red; MTR "0", bus red; 9999 shown as the
     *  two Airport Express transfer fares. */
    @Test
    fun cheaperFareAnd9999Rules() {
        // Built with no "code" extra. The rows come from the adapter set below, not from the
        // server.
        val a = Robolectric.buildActivity(Compare::class.java).setup().get()
        val rows = arrayListOf(
            Flist("MOK", "TSW", "Tsuen Wan", "9.00", "8.5", "30", "E60012", "FFFFFF", ""),
            Flist("MOK", "PRE", "Prince Edward", "5.20", "5.2", "1A", "E60012", "FFFFFF", ""),
            Flist("MOK", "CEN", "Central", "0", "12.0", "101", "E60012", "FFFFFF", ""),
            Flist("MOK", "AIR", "Airport", "9999", "33.0", "A21", "FFD600", "1A237E", ""),
            Flist("MOK", "AWE", "AsiaWorld-Expo", "9999", "", "", "", "", "")
        )
        a.fares().adapter = CompareAdapter(rows)
        val shown = (0 until 5).map { a.fares().railRow(it) }
        // TSW has 9.00 against 8.5, so bus is red. PRE has 5.20 against 5.2, a tie, and MTR is
        // red. CEN has "0", so bus is red. AIR has 9999 with a 33.0 bus, so bus is red. AWE has
        // 9999 and no bus, so MTR is red.
        assertEquals(listOf(false, true, false, false, true), shown.map { it.red(R.id.faremtr) })
        assertEquals(listOf(true, false, true, true, false), shown.map { it.red(R.id.farebus) })
        assertEquals(listOf("$9.00", "$5.20", "$0", "青衣轉車：$65\n香港轉車：$110", "青衣轉車：$65\n香港轉車：$110"), shown.map { it.railText(R.id.faremtr) })
        // A row with an empty colour gets a transparent route background.
        assertEquals(Color.TRANSPARENT, (shown[4].findViewById<View>(R.id.routebus).background as android.graphics.drawable.ColorDrawable).color)
    }
}
