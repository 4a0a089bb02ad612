/*
 * Checks the rules the home screen works by, through HomeScreen's helpers, which open Index, drive
 * the map and search box, and wait with until. Each test starts from open or firstStart, acts on
 * the map listeners or the query field, and reads standIn's requests, the listed stop names and
 * the screens Index starts. Waits such as later(1600) come before started because the screens
 * start after a delay.
 */
package ax.acrossapps.timely

import android.view.View
import android.widget.CompoundButton
import com.google.android.gms.maps.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** The rules the home screen's jobs rest on: the location prompt, the search box's branches, stop-id ranges, the radius. */
class IndexRulesTest : HomeScreen() {
    @Test
    fun theLocationPromptLoadsTheMapWhenAllowedAndClosesTheScreenWhenDenied() {
        firstStart()
        // Allowing the prompt lets settle find the two stops around the map's first centre.
        answerPrompt(allow = true)
        settle()
        assertEquals(listOf("九龍公園", "海防道"), names())
        firstStart()
        answerPrompt(allow = false)
        // Denying on a second first start finishes Index.
        assertTrue(index.isFinishing)
    }

    @Test
    fun theSearchBoxTellsCommandsRoutesAndPlacesApart() {
        open()
        // The request a search sends first (route search, or the place search that ends in the stops-or-routes choice).
        fun searched(word: String): String {
            // Resetting the dialogs means dialog() != null can only come from this search's place
            // choice.
            ShadowAlertDialog.reset()
            // Only requests sent after this point are counted.
            val seen = standIn.requests.size
            val sent = { standIn.requests.drop(seen).firstOrNull { it.host == "timely-search.example" || it.host == "geodata.gov.hk" } }
            type(word)
            until("the search for $word") { sent()?.let { it.host == "timely-search.example" || dialog() != null } == true }
            // A route search sends its word as word and a place search as q, so each expected
            // string has the word under whichever one was used.
            return sent()!!.let { "${it.host} ${it.q("word")}${it.q("q")}" }
        }
        // Short letter-and-digit words go to the route search uppercased: "e21" is sent as E21.
        assertEquals("timely-search.example E21", searched("e21"))
        assertEquals("timely-search.example ABCD", searched("ABCD"))
        // Text with a space or Chinese text goes to the place search; "mong kok" is sent with only
        // its first letter capitalised.
        assertEquals("geodata.gov.hk Mong kok", searched("mong kok"))
        assertEquals("geodata.gov.hk 旺角", searched("旺角"))
        val seen = standIn.requests.size
        listOf("1005DEST", "RL", "EDIT").forEach { type(it) }
        later(500)
        // The commands 1005DEST, RL and EDIT send no search, so only weather requests follow them,
        // and the box keeps the last text.
        assertTrue(standIn.requests.drop(seen).all { it.host == "data.weather.gov.hk" })
        assertEquals("EDIT", view<android.widget.EditText>(R.id.query).text.toString())
    }

    @Test
    fun stopIdsPickPiersMainActivityOrTheMinibusOnlyNotice() {
        open()
        map.onMapClickListener!!.onMapClick(LatLng(22.2939, 114.1685))
        until("the stops at the pier") { names() == listOf("尖沙咀碼頭", "尖沙咀天星碼頭") }
        map.onMarkerClickListener!!.onMarkerClick(map.markers[1])
        later(1600)
        // Stop id 71001 opens Piers from a marker tap and from a row tap alike.
        started(Piers::class.java, "sid" to "71001")
        row(1).performClick()
        started(Piers::class.java, "sid" to "71001")
        row(0).performClick()
        started(MainActivity::class.java, "sid" to "1005")
        // A row with id 1005 opens MainActivity and shows no notice.
        assertNull(ShadowToast.getTextOfLatestToast())
        map.onMapClickListener!!.onMapClick(LatLng(22.3200, 114.1713))
        until("the minibus stop") { names() == listOf("通菜街") }
        map.onMarkerClickListener!!.onMarkerClick(map.markers[0])
        // Stop 20001 gets the gmbonly notice as soon as its marker is tapped.
        assertEquals(index.getString(R.string.gmbonly), ShadowToast.getTextOfLatestToast())
        later(1600)
        // From the marker, MainActivity also gets the stop id as gmb.
        started(MainActivity::class.java, "sid" to "20001", "gmb" to "20001")
        // Resetting the toast makes the next check see only the notice from the row tap.
        ShadowToast.reset()
        row(0).performClick()
        started(MainActivity::class.java, "sid" to "20001")
        assertEquals(index.getString(R.string.gmbonly), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theRadiusSettingSetsHowFarAroundStopsAreListed() {
        open()
        assertEquals(listOf("九龍公園", "海防道"), names())
        // With the radius setting on, the stops request asks for length 2 and lists both nearby
        // stops.
        assertEquals("2", standIn.requests.last { it.path.endsWith("jsonETA_stops.php") }.q("length"))
        later(2000)
        val settings = Robolectric.buildActivity(Settings::class.java, shadowOf(index).run {
            view<View>(R.id.prefers).performLongClick(); nextStartedActivity
        }).setup().get()
        val radius = settings.findViewById<CompoundButton>(R.id.circleround)
        assertTrue(radius.isChecked)
        // Long-pressing prefers opens Settings, where turning circleround off narrows the listing.
        radius.performClick()
        assertFalse(radius.isChecked)
        settings.finish()
        map.onMapClickListener!!.onMapClick(LatLng(22.3, 114.17))
        until("the stops within 100 m") { names() == listOf("九龍公園") }
        later(2000)
        // With the radius off, only 九龍公園 is listed around the new centre and the map draws a
        // single circle of 100 m.
        assertEquals(100.0, map.circles.single().radius, 0.0)
    }
}
