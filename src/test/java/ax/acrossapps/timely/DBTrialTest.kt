/*
 * Tests DBTrial, an admin screen that writes trial data into local tables. badd stores three ETAs
 * for every stop of the mode 1 and 3 routes in ETARecord. bravo asks jsonBravo.php one page at a
 * time on a timer and stores each page's ETAs. boints turns each stop-to-stop joint into points
 * 200 m apart in eta_jps, and bsea turns those rows into SQL text for copying. bdel empties both
 * tables. The tables are read through MyDBHelper, so the checks see what was stored, not only what
 * is shown.
 */
package ax.acrossapps.timely

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.SphericalUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

class DBTrialTest : AdminTest() {
    private lateinit var trial: DBTrial

    private fun open() {
        // The screen is reached as a user reaches it: the gate word, then DXX, typed into Index.
        trial = Robolectric.buildActivity(DBTrial::class.java, typeInIndex("1005DEST", "DXX")!!).setup().get()
    }
    /**
     * Every column is read as a string, so rows compare as plain lists; use closes the cursor.
     */
    private fun rows(sql: String): List<List<String>> = MyDBHelper(RuntimeEnvironment.getApplication()).readableDatabase.rawQuery(sql, null).use { c ->
        generateSequence { if (c.moveToNext()) (0 until c.columnCount).map { c.getString(it) } else null }.toList()
    }
    private fun click(id: Int) = trial.findViewById<View>(id).performClick()

    @Test
    fun recordsTheEtasOfEveryKmbRoute() {
        open()
        click(R.id.badd)
        val kmb = standIn.data.routes.filter { it.mode == "1" || it.mode == "3" }
        // Expected rows are all stops times three: routes of 3 and 4 stops give (3+4)*3 = 21.
        waitFor("every stop's three ETAs") { rows("SELECT * FROM ETARecord").size == kmb.sumOf { it.stops.size } * 3 }
        val first = rows("SELECT route, dir, sv, seq, eta_seq, eta FROM ETARecord WHERE route = '1A' AND seq = '1' ORDER BY eta_seq")
        assertEquals(listOf("1A", "O", "1", "1", "1"), first[0].take(5))
        // ETAs are stored as HH:mm:ss text.
        assertTrue(first.all { Regex("\\d\\d:\\d\\d:\\d\\d").matches(it[5]) })
    }

    @Test
    fun recordsTheBatchEtasOfEachPageOfStopsInTurn() {
        open()
        val bravo = trial.findViewById<Button>(R.id.bravo)
        click(R.id.bravo)
        // The button stays disabled while the timed run goes on.
        assertFalse(bravo.isEnabled)
        // The first page is asked at once with x=0, and stop-eta/NLB/403/ is served once.
        waitFor("the first page's ETAs") { served("stop-eta/NLB/403/") == 1 && rows("SELECT * FROM ETARecord WHERE sv = '403'").size == 3 }
        assertEquals(mapOf("x" to "0"), standIn.requests.single { it.path.endsWith("jsonBravo.php") }.query)
        assertEquals(listOf("1", "1", "403"), rows("SELECT route, dir, sv FROM ETARecord WHERE sv = '403'")[0])
        // The next pages every 40 s, the button back after 320 s.
        later(320_000)
        // Pages step by 500 from 0 to 3500, eight in all. At 40 s apart the last comes 7 × 40 =
        // 280 s after the first, well within the 320 s allowed.
        waitFor("every page asked") { standIn.requests.filter { it.path.endsWith("jsonBravo.php") }.map { it.q("x").toInt() }.sorted() == (0..3500 step 500).toList() }
        assertTrue(bravo.isEnabled)
        assertEquals("Bravo", bravo.text.toString())
    }

    @Test
    fun turnsJointsIntoPointsThenSqlThenClearsThem() {
        open()
        click(R.id.boints)
        // Each distinct pair of consecutive stops on any route is one joint. Each joint's points
        // end with one row whose latlng is "Total".
        waitFor("the joints' points") { rows("SELECT * FROM eta_jps WHERE latlng = 'Total'").size == standIn.data.routes.flatMap { r -> r.stops.zipWithNext { a, b -> a.sid + "-" + b.sid } }.distinct().size }
        click(R.id.bsea)
        val count = rows("SELECT * FROM eta_jps").size
        assertEquals("No. of records: $count", trial.findViewById<TextView>(R.id.records).text.toString())
        val list = trial.findViewById<ListView>(R.id.rv)
        val sql = list.adapter.getItem(0) as String
        // bsea writes one SQL line per eta_jps row, either an UPDATE of eta_joints or an INSERT
        // into joints.
        assertEquals(count, sql.lines().count { it.startsWith("UPDATE `eta_joints`") || it.startsWith("INSERT INTO `joints`") })
        assertTrue(sql.contains("WHERE `jid` = '1001-1002';"))
        // A real item view is passed, as a tap gives one. The click copies the item's whole SQL
        // text to the clipboard.
        list.performItemClick(list.adapter.getView(0, null, list), 0, 0)
        val clip = (trial.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals(sql, clip.getItemAt(0).text.toString())
        click(R.id.bdel)
        assertEquals("剷晒", ShadowToast.getTextOfLatestToast())
        // bdel empties eta_jps and ETARecord together.
        assertEquals(0, rows("SELECT * FROM eta_jps").size + rows("SELECT * FROM ETARecord").size)
    }

    /** A point every 200 m along the line, the distance past the last point carried over each bend; then the total. */
    @Test
    fun pointsLieEvery200mAlongTheLine() {
        open()
        val a = LatLng(22.3, 114.17)
        // a to b runs 150 m north and b to c 300 m east. So 200 m falls 50 m past b, 400 m falls
        // 250 m past b, and the total is 450.
        val b = SphericalUtil.computeOffset(a, 150.0, 0.0)
        val c = SphericalUtil.computeOffset(b, 300.0, 90.0)
        trial.add200(listOf(a, b, c).joinToString(" ") { "${it.longitude},${it.latitude}" }, "J1", "起點")
        val points = rows("SELECT * FROM eta_jps WHERE jid = 'J1'")
        // The first row keeps a's coordinates, distance 0 and the start name. Later rows hold only
        // a distance and an empty name.
        assertEquals(listOf(listOf(a.toString(), "0", "起點"), listOf("200", ""), listOf("400", "")), listOf(points[0].drop(1), points[1].drop(2), points[2].drop(2)))
        // Points are stored as LatLng's toString text, which is parsed back here.
        fun at(row: List<String>) = row[1].removePrefix("lat/lng: (").removeSuffix(")").split(",").let { LatLng(it[0].toDouble(), it[1].toDouble()) }
        assertEquals(50.0, SphericalUtil.computeDistanceBetween(b, at(points[1])), 0.5)
        assertEquals(250.0, SphericalUtil.computeDistanceBetween(b, at(points[2])), 0.5)
        assertEquals("Total", points[3][1])
        assertEquals(450.0, points[3][2].toDouble(), 0.5)
        assertEquals(4, points.size)
    }
}
