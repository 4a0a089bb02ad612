/*
 * Drives the home screen the way a user would: opening it, tapping the map, typing into the query
 * box, and pressing rows, the star and other buttons. Each test checks the resulting rows, map
 * markers, stored preferences and started activities. Every test calls open() first, sometimes
 * with a saved route-stop list, and then alternates an action with until, waitFor or later,
 * because rows fill in only after replies arrive. Some tests change the data standIn serves, or
 * count the requests it recorded, to prove that a tap fetched again rather than reusing old rows.
 */
package ax.acrossapps.timely

import android.app.Activity
import android.content.Intent
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ax.acrossapps.timely.standin.Data
import com.google.android.gms.maps.model.LatLng
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** The home screen's jobs, as a user does them, against the stand-in server. */
class IndexTest : HomeScreen() {
    @Test
    fun startListsTheStopsAroundAndTheWeather() {
        // With no saved list, the two stops around the opening point must appear in the same order
        // both as rows and as map marker titles.
        open()
        assertEquals(listOf("九龍公園", "海防道"), names())
        assertEquals(listOf("九龍公園", "海防道"), map.markers.map { it.title })
        // The first route chip is child 0 of rts1, and its text keeps a space on each side, so " 2
        // " is compared exactly.
        assertEquals(" 2 ", (row(0).findViewById<android.view.ViewGroup>(R.id.rts1).getChildAt(0) as TextView).text.toString())
        later(2000)
        // The circle is read only after later(2000). single() fails if the map holds no circle or
        // more than one, and the radius must be exactly 200.
        assertEquals(200.0, map.circles.single().radius, 0.0)
        // The weather line must match a string such as "28℃  80% (14:00) ": the temperature, two
        // spaces, the humidity, a whole hour in brackets, and a trailing space.
        until("the weather") { view<TextView>(R.id.temp).text.matches(Regex("\\d+℃  \\d+% \\(\\d\\d:00\\) ")) }
        until("the weather icon") { view<android.widget.ImageView>(R.id.tempicon).drawable != null }
        // warn2 turning GONE marks the warnings as shown; with the starting data only warn1 stays
        // visible.
        until("the warnings") { view<View>(R.id.warn2).visibility == View.GONE }
        assertEquals(View.VISIBLE, view<View>(R.id.warn1).visibility)
    }

    @Test
    fun tappingTheWeatherBarReloadsTheWarnings() {
        open()
        until("the warnings") { view<View>(R.id.warn2).visibility == View.GONE }
        // A second warning is added to the served "home-weather" file after the first load, so two
        // warnings can appear only if the tap fetches the file again.
        standIn.data.files["home-weather"]!!.asJsonObject["warnings"].asJsonArray
            .add(JsonParser.parseString("""{"key": "WTCSGNL", "name": "三號強風信號", "code": "TC3"}"""))
        view<View>(R.id.tempbar).performClick()
        // The bar shows "Loading..." at once, before any reply arrives.
        assertEquals("Loading...", view<TextView>(R.id.temp).text.toString())
        later(1000)
        // Waiting for the text to leave "Loading..." as well ties the check to the finished
        // reload. With two warnings, warn3 stays hidden.
        until("two warnings") { view<View>(R.id.warn2).visibility == View.VISIBLE && view<TextView>(R.id.temp).text != "Loading..." }
        assertEquals(View.GONE, view<View>(R.id.warn3).visibility)
    }

    @Test
    fun mapTapStarAndMyLocationLoadTheStopsAroundThem() {
        open()
        // A tap at the pier replaces the stops, and its latitude is stored as a string under
        // "llat".
        map.onMapClickListener!!.onMapClick(LatLng(22.2939, 114.1685))
        until("the stops at the pier") { names() == listOf("尖沙咀碼頭", "尖沙咀天星碼頭") }
        assertEquals("22.2939", pref("sid", "llat"))
        // Typing "2" narrows the list to the one stop whose row shows route 2.
        type("2")
        until("the route search") { names() == listOf("尖沙咀碼頭") && row(0).text(R.id.routebus) == "2" }
        // A short tap on the star goes back to the stops around the stored point, which is the
        // pier.
        view<View>(R.id.star).performClick()
        until("the stops at the saved point") { names() == listOf("尖沙咀碼頭", "尖沙咀天星碼頭") }
        val fix = Location(LocationManager.GPS_PROVIDER).apply { latitude = 22.3128; longitude = 114.1708 }
        // The GPS fix must be set on the shadowed LocationManager before the button is pressed.
        // The listener returns false, and both the stops and the stored latitude then follow the
        // fix.
        shadowOf(index.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix)
        assertFalse(map.onMyLocationButtonClickListener!!.onMyLocationButtonClick())
        until("the stops around me") { names() == listOf("油麻地站") }
        assertEquals("22.3128", pref("sid", "llat"))
    }

    @Test
    fun markerTapOpensItsStopEvenAfterTheStarPanel() {
        // One saved route-stop entry is given so that the star panel has something to load later
        // in the test.
        open("1003|11001,")
        // markers[1] is 海防道, the second stop. Its listener returns true, and MainActivity is
        // checked only after later(1600).
        assertTrue(map.onMarkerClickListener!!.onMarkerClick(map.markers[1]))
        later(1600)
        started(MainActivity::class.java, "sid" to "1007", "sc" to "海防道", "se" to "Haiphong Road", "lat" to "22.299",
            "lng" to "114.1712", "nearby" to "TST", "gmb" to "0")
        assertEquals("22.299", pref("sid", "llat"))
        // A long press on the star opens the saved-list panel; the wait holds until its first
        // arrival is filled.
        view<View>(R.id.star).performLongClick()
        waitFor("the star panel") { index.atime1[0] != null }
        // Tapping the query box must bring the map layer back, and a marker tap there must still
        // open its stop.
        view<View>(R.id.query).performClick()
        assertEquals(View.VISIBLE, view<View>(R.id.maplayer).visibility)
        map.onMarkerClickListener!!.onMarkerClick(map.markers[0])
        later(1600)
        started(MainActivity::class.java, "sid" to "1006", "sc" to "九龍公園")
    }

    @Test
    fun stopRowOpensTheStopAndLongPressSavesIt() {
        open()
        // A row tap starts MainActivity with the stop's names, position and area, stores its
        // latitude, and adds a marker with its title at the end of the marker list.
        row(0).performClick()
        started(MainActivity::class.java, "sid" to "1006", "sc" to "九龍公園", "se" to "Kowloon Park", "lat" to "22.3004",
            "lng" to "114.1705", "nearby" to "TST", "gmb" to "0")
        assertEquals("22.3004", pref("sid", "llat"))
        val dropped = map.markers.last()
        assertEquals("九龍公園", dropped.title)
        // The dropped marker's listener returns false, unlike the stop markers' listener, which
        // returns true.
        assertFalse(map.onMarkerClickListener!!.onMarkerClick(dropped))
        // A long press saves the row's id with a trailing comma and toasts the English name
        // followed by R.string.storage.
        row(1).performLongClick()
        assertEquals("1007,", pref("sid", "sid"))
        assertEquals("Haiphong Road " + index.getString(R.string.storage), ShadowToast.getTextOfLatestToast())
        // The old row view is kept so the wait can tell when the list has been rebuilt after the
        // star tap.
        val before = row(1)
        view<View>(R.id.star).performClick()
        until("the saved stop marked") { row(1) !== before }
        // The reload request must carry the saved list "1007,". Afterwards, the saved row's
        // background colour differs from the unsaved row's white.
        assertTrue(standIn.requests.any { it.path.endsWith("jsonETA_stops.php") && it.q("store") == "1007," })
        assertEquals(listOf(0xFFFFFFFF, 0xFFFFF799).map { it.toInt() }, rows().map { (it.background as ColorDrawable).color })
        // Only the whole id counts: 71007 saved leaves 1007 unsaved.
        index.getSharedPreferences("sid", 0).edit().putString("sid", "71007,1007,").commit()
        // A long press on the saved row removes just "1007,"; a second long press appends it again
        // after "71007,".
        row(1).performLongClick()
        assertEquals("71007,", pref("sid", "sid"))
        row(1).performLongClick()
        assertEquals("71007,1007,", pref("sid", "sid"))
    }

    @Test
    fun routeSearchListsRoutesAndOpensThem() {
        open()
        // After a search the query box is emptied, so each type() starts from a blank box.
        type("2")
        until("route 2") { rows().size == 1 && row(0).text(R.id.routebus) == "2" }
        assertEquals("", view<EditText>(R.id.query).text.toString())
        row(0).performClick()
        started(Route::class.java, "route" to "2", "back" to "E60012", "font" to "FFFFFF", "sc" to "尖沙咀碼頭", "se" to "Star Ferry",
            "rtgp" to "10002", "bound" to "O", "svtype" to "1", "times" to "06:00-23:45,12 min|06:00-23:45,12 min|06:00-23:45,12 min",
            "tdid" to "10002", "circular" to "0")
        // A long press only toasts the route's key string and starts nothing.
        row(0).performLongClick()
        assertEquals("2|10002|O|1~0", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(index).nextStartedActivity)
        // Typed text need not be the whole route: "50" lists only 506 and "74" only 74B. Each kind
        // of route opens its own screen.
        type("8")
        until("minibus 8") { rows().map { it.text(R.id.routebus) } == listOf("8") }
        row(0).performClick()
        started(GMB_PETA::class.java, "route" to "8", "rtgp" to "2002339", "bound" to "1")
        type("50")
        until("MTR bus 506") { rows().map { it.text(R.id.routebus) } == listOf("506") }
        row(0).performClick()
        started(Route::class.java, "route" to "506", "rtgp" to "16002")
        type("74")
        until("minibus 74B") { rows().map { it.text(R.id.routebus) } == listOf("74B") }
        row(0).performClick()
        val gmbRoute = started(GMBRoute::class.java, "route" to "74B", "rtgp" to "2004001", "sc" to "佐敦")
        // GMBRoute's result carries the picked stop's position as "lats" and "lngs" strings, and
        // receiving it loads the stops around that point.
        shadowOf(index).receiveResult(gmbRoute, Activity.RESULT_OK, Intent().putExtra("lats", "22.2939").putExtra("lngs", "114.1685"))
        until("the stops around the stop picked on the route") { names() == listOf("尖沙咀碼頭", "尖沙咀天星碼頭") }
    }

    @Test
    fun placeSearchShowsTheStopsOrRoutesAroundThePlace() {
        open()
        type("Kowloon Park")
        // A place name opens a choice dialog and moves the camera to the place, to within 1e-4
        // degrees.
        until("the choice") { dialog()?.isShowing == true }
        assertEquals(22.3004, map.cameraPosition.target.latitude, 1e-4)
        assertEquals(114.1705, map.cameraPosition.target.longitude, 1e-4)
        shadowOf(dialog()).clickOnItem(0)
        until("the stops around") { names() == listOf("九龍公園", "海防道") }
        // Resetting drops the old dialog so that the next wait sees only the new one.
        ShadowAlertDialog.reset()
        type("旺角")
        until("the choice") { dialog()?.isShowing == true }
        shadowOf(dialog()).clickOnItem(1)
        // Item 1 lists routes instead. The expected row count is the number of served routes that
        // stop at 1002, so it follows the data.
        val served = standIn.data.routes.filter { r -> r.stops.any { it.sid == "1002" } }.map { it.route }
        until("the routes around") { view<RecyclerView>(R.id.recyclerView).adapter?.itemCount == served.size && rows().isNotEmpty() }
        assertEquals("1A", row(0).text(R.id.routebus))
        assertEquals("Star Ferry", row(0).text(R.id.sc))
        assertEquals("1", row(0).text(R.id.icon1))
        assertEquals(listOf(LatLng(22.319, 114.1694)), map.markers.map { it.position })
    }

    @Test
    fun starPanelShowsTheSavedRouteStopsWithTheirArrivals() {
        // from is taken before open() and passed to every times() check.
        val from = Data.now()
        open("1003|11001,1003|12001,1003|13001,1003|14001,1003|16001,")
        view<View>(R.id.star).performLongClick()
        assertEquals(View.VISIBLE, view<View>(R.id.starlayer).visibility)
        assertEquals(index.getString(R.string.starnotshow), ShadowToast.getTextOfLatestToast())
        // Each row needs at least one time slot filled, but row 2 (104) must have both before the
        // rows are read.
        waitFor("the arrivals") { (0..4).all { index.atime1[it] != null || index.atimea[it] != null } && index.atime1[2] != null && index.atimea[2] != null }
        later(1100)
        val shown = (0..4).map { row(it, R.id.starlayer) }
        assertEquals(listOf("1A", "E21", "104", "1", "K12"), shown.map { it.text(R.id.routebus) })
        assertTrue(shown[0].text(R.id.time1) in times("11001", "1003", from))
        assertTrue(shown[1].text(R.id.timea) in times("12001", "1003", from))
        assertTrue(shown[2].text(R.id.time1) in times("13001", "1003", from))
        assertTrue(shown[2].text(R.id.timea) in times("13001", "1003", from))
        assertTrue(shown[3].text(R.id.time1) in times("14001", "1003", from))
        assertTrue(shown[4].text(R.id.time1) in times("16001", "1003", from))
        assertEquals("Star Ferry", shown[0].text(R.id.remark1))

        val adapter = view<RecyclerView>(R.id.starlayer).adapter as MyAdapter
        val k12 = row(4, R.id.starlayer)
        // Tapping a row blanks its time to "-" and reloads it. The row is fetched again afterwards
        // because its view may have been rebound.
        k12.performClick()
        assertEquals("-", k12.text(R.id.time1))
        waitFor("the row's arrivals") { adapter.atime1 != "" }
        later(2600)
        row(4, R.id.starlayer).text(R.id.time1).let { assertTrue(it, it in times("16001", "1003", from)) }

        // A holder that showed E21 (Citybus half only) shows both halves of 104 when it is bound to it.
        val holder = adapter.createViewHolder(view<RecyclerView>(R.id.starlayer), 0).also { adapter.bindViewHolder(it, 1); adapter.bindViewHolder(it, 2) }
        // klrow must be visible after the holder is rebound from position 1 to position 2.
        assertEquals(View.VISIBLE, holder.itemView.findViewById<View>(R.id.klrow).visibility)

        // Item 0 of the long-press menu removes the entry: its string leaves "routestop" and a
        // removal toast shows.
        row(1, R.id.starlayer).performLongClick()
        shadowOf(dialog()).clickOnItem(0)
        assertEquals("1003|11001,1003|13001,1003|14001,1003|16001,", pref("routestop", "routestop"))
        assertEquals(index.getString(R.string.bookmarkremove), ShadowToast.getTextOfLatestToast())
        // Opened again, each row shows its own route's values only: NLB 1 no minutes or remark of 104.
        view<View>(R.id.star).performLongClick()
        // atotal counts the four entries left.
        until("the saved list again") { index.atotal == 4 }
        later(1100)
        assertEquals(listOf("", ""), row(2, R.id.starlayer).let { listOf(it.text(R.id.min1), it.text(R.id.remark1)) })
        // Item 1 of the menu opens Route for the first entry, with an empty times extra.
        row(0, R.id.starlayer).performLongClick()
        shadowOf(dialog()).clickOnItem(1)
        started(Route::class.java, "route" to "1A", "rtgp" to "11001", "bound" to "O", "svtype" to "1", "sc" to "尖沙咀碼頭", "times" to "")
    }

    @Test
    fun emptySearchShowsTheVersionAnd1005destOpensTheGatedCommands() {
        open()
        type("")
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Version: 1.414 (84)\n"))
        // Before the gate word is entered, RL opens nothing.
        type("RL")
        assertNull(shadowOf(index).nextStartedActivity)
        // 1005DEST stores its value under "secret", and after that each word in the list below
        // opens its own screen.
        type("1005DEST")
        assertEquals("1005s", pref("secret", "secret"))
        listOf("EDIT" to EditRouteList::class.java, "MMXX" to MTRMap::class.java, "GDES" to SetGDES::class.java,
            "DXX" to DBTrial::class.java, "RL" to RouteList::class.java, "RECORD" to Record::class.java).forEach { (word, screen) ->
            type(word)
            started(screen)
        }
        // clear empties "timerecord" and opens Record.
        type("clear")
        assertEquals("", pref("timerecord", "timerecord"))
        started(Record::class.java)
        // After the gate, the star reload asks with show set to 2.
        view<View>(R.id.star).performClick()
        until("the stops with the hidden ones") { standIn.requests.any { it.q("show") == "2" } }
    }

    @Test
    fun buttonsOpenTheirScreens() {
        open()
        view<View>(R.id.lists).performClick()
        started(RouteList::class.java)
        view<View>(R.id.tracks).performClick()
        started(MTRIndex::class.java)
        view<View>(R.id.qrcode).performClick()
        started(BarCodeActivity::class.java)
        // A short tap on prefers only shows a toast; its screen needs a long press.
        view<View>(R.id.prefers).performClick()
        assertEquals("Long click to set your preference", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(index).nextStartedActivity)
        view<View>(R.id.prefers).performLongClick()
        started(Settings::class.java)
        assertEquals(View.GONE, view<View>(R.id.whatsnew).visibility)
        view<View>(R.id.closed).performClick()
        assertEquals("1", pref("version", "1.414"))
    }
}
