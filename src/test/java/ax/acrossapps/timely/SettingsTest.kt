/*
 * Checks Settings: two switches whose states persist in shared preferences across openings, and an
 * update button that downloads MTR fares into the mtrfare table of MyDBHelper's database and
 * stores the day it ran. fare() and count() query that table directly; fare returns null when a
 * pair has no row.
 */
package ax.acrossapps.timely

import android.content.Context
import android.widget.Switch
import android.widget.TextView
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** Settings as Index's prefers button (long press) opens it. */
class SettingsTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()


    private fun start() = Robolectric.buildActivity(Settings::class.java).setup().get()
    private fun fare(from: String, to: String) = MyDBHelper(app).readableDatabase
        .rawQuery("SELECT octopus_adult FROM mtrfare WHERE fromcode = ? AND tocode = ?", arrayOf(from, to))
        .use { if (it.moveToFirst()) it.getString(0) else null }
    /**
     * Counts every row of mtrfare, whatever the station pair.
     */
    private fun count() = MyDBHelper(app).readableDatabase.rawQuery("SELECT * FROM mtrfare", null).use { it.count }

    @Test
    fun radiusAndArrivalTypeAreKept() {
        val a = start()
        val radius = a.findViewById<Switch>(R.id.circleround)
        val arrivals = a.findViewById<Switch>(R.id.arrivals)
        // Defaults: the radius switch on, the arrivals switch off.
        assertEquals(listOf(true, false), listOf(radius.isChecked, arrivals.isChecked))
        radius.performClick()
        arrivals.performClick()
        assertEquals(listOf("搜尋範圍 100米", "按到站時間顯示"), listOf(radius.text, arrivals.text))
        // Turning the radius off stores radii 1 in datas, read with default 2; turning arrivals on
        // stores types 1 in types.
        assertEquals(1, app.getSharedPreferences("datas", Context.MODE_PRIVATE).getInt("radii", 2))
        assertEquals(1, app.getSharedPreferences("types", Context.MODE_PRIVATE).getInt("types", 0))
        // A fresh Settings reads both preferences back into its switches.
        val again = start()
        assertEquals(listOf(false, true), listOf(again.findViewById<Switch>(R.id.circleround).isChecked, again.findViewById<Switch>(R.id.arrivals).isChecked))
    }

    @Test
    fun updatingDownloadsTheFareList() {
        val today = LocalDate.now().format(DateTimeFormatter.ofPattern("yyyyMMdd"))
        start().findViewById<TextView>(R.id.updates).performClick()
        // 5 stations' fares to the 96 stations off the Airport Express, and the app's own Airport Express rows
        waitFor("the fare list") { count() == 5 * 96 + 388 }
        assertEquals("6.60", fare("MOK", "TST"))
        // The day of the update is stored as yyyyMMdd and shown with a label on the next opening.
        assertEquals(today, app.getSharedPreferences("datas", Context.MODE_PRIVATE).getString("lastupdate", ""))
        assertEquals("最後更新：$today", start().findViewById<TextView>(R.id.lastupdatetime).text.toString())
    }

    @Test
    fun updatingOfflineKeepsTheDownloadedFares() {
        start().findViewById<TextView>(R.id.updates).performClick()
        waitFor("the fare list") { count() == 5 * 96 + 388 }
        // With standIn's server shut down, the second update can't download anything.
        standIn.server.shutdown()
        start().findViewById<TextView>(R.id.updates).performClick()
        // Checked straight after the click: the row count and the MOK to TST fare are unchanged.
        assertEquals(listOf(5 * 96 + 388, "6.60"), listOf(count(), fare("MOK", "TST")))
    }

    @Test
    fun airportExpressFareRows() {
        start().findViewById<TextView>(R.id.updates).performClick()
        // No wait precedes these reads, so these rows must be in the table as soon as the click
        // returns.
        assertEquals(listOf("5.50", "65.00", "100.00", "110.00", "0.00", "9999"),
            listOf("AWE", "TSY", "KOW", "HOK", "AIR", "MOK").map { fare("AIR", it) })
        assertEquals("5.50", fare("AWE", "AIR"))
        // Fares to AWE are kept with one decimal, unlike those from AIR.
        assertEquals(listOf("65.0", "100.0", "110.0", "9999"), listOf("TSY", "KOW", "HOK", "JOR").map { fare(it, "AWE") })
        // JOR to TST has no row yet, so fare gives null.
        assertEquals(null, fare("JOR", "TST"))
    }
}
