/*
 * Drives EditRoute for routes "104" and "1A" through its stop list, terminus menu and dialogs,
 * then checks both what the screen shows and which requests standIn recorded. Each test opens the
 * screen with openEditRoute, acts through clicks and dialog fields, and waits with waitFor until
 * the served counts or the rows match, because the replies come back later. menu taps the terminus
 * view and picks an entry by index, and dialog returns the newest AlertDialog, so each dialog must
 * be read right after the step that opens it.
 */
package ax.acrossapps.timely

import android.app.AlertDialog
import android.graphics.drawable.BitmapDrawable
import android.graphics.Color
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

class EditRouteTest : AdminTest() {
    /**
     * Set by openEditRoute at the start of every test; the helpers below read it, so they can only
     * run after that.
     */
    private lateinit var edit: EditRoute

    private fun stops() = rows(edit.findViewById(R.id.recyclerView))
    /** The fare each stop shows (after "上 " for a boarding-only stop). */
    private fun fares() = stops().map { it.text(R.id.fare).substringAfter("$") }
    /**
     * The cast throws if no dialog has been shown yet, which stops the test at the step that
     * expected one.
     */
    private fun dialog() = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
    /**
     * In these tests entry 0 opens the destination search, 1 the fare form, 2 the remark form and
     * 4 the colour choice.
     */
    private fun menu(which: Int) {
        edit.findViewById<View>(R.id.terminus).performClick()
        pick(which)
    }
    /**
     * The sync tap alone does not mean the rows have changed, so each caller passes the condition
     * that shows the new data.
     */
    private fun reload(what: String, done: () -> Boolean) {
        edit.findViewById<View>(R.id.sync).performClick()
        waitFor(what, done = done)
    }

    @Test
    fun loadsTheStopsOfTheDirection() {
        edit = openEditRoute("104")
        val stops = standIn.data.routes.first { it.route == "104" }.stops
        // Each row shows the data's sc with "()" appended, and the rows follow the route's stop
        // order.
        assertEquals(stops.map { standIn.data.stop(it.sid)!!.sc + "()" }, stops().map { it.text(R.id.sc) })
        assertEquals(stops.map { it.stop1 to it.stop2 }, stops().map { it.text(R.id.stop1) to it.text(R.id.stop2) })
        // Before any fare section is added, all four stops of route 104 show 11.3.
        assertEquals(listOf("11.3", "11.3", "11.3", "11.3"), fares())
    }

    @Test
    fun tappingTheRouteUpdatesTheJourneyThenReloads() {
        edit = openEditRoute("1A")
        edit.findViewById<View>(R.id.routes).performClick()
        waitFor("the update's reply") { ShadowToast.getTextOfLatestToast() == "Journey updated" }
        // A count of 2 for jsonETA_Route1.php means the list was requested again after the update,
        // and 5 rows is what route 1A's data gives.
        waitFor("the reload") { served("jsonETA_Route1.php") == 2 && stops().size == 5 }
        val names = standIn.requests.map { it.path.substringAfterLast('/') }
        // The update must come before the last route request, so the reload reads the updated
        // journey.
        assertTrue(names.indexOf("jsonUpdateJID.php") < names.lastIndexOf("jsonETA_Route1.php"))
        // The update sends the direction's rtgp, bound and sv as query parameters.
        assertEquals(mapOf("rtgp" to "11001", "bound" to "O", "sv" to "1"), standIn.requests.first { it.path.endsWith("jsonUpdateJID.php") }.query)
    }

    @Test
    fun changesTheDestinationToOneFoundOrAdded() {
        edit = openEditRoute("1A")
        menu(0)
        val search = dialog()
        val query = search.findViewById<EditText>(R.id.smallquery)
        val found = search.findViewById<RecyclerView>(R.id.smallrv)
        query.setText("Jordan")
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // The search for "Jordan" must return exactly one destination, JOR, before a new one is
        // added.
        waitFor("destinations found") { rows(found).map { it.text(R.id.via) } == listOf("JOR") }
        search.findViewById<View>(R.id.adds).performClick()
        val add = dialog()
        listOf(R.id.destcode to "KLC", R.id.dc to "九龍城", R.id.de to "Kowloon City", R.id.district to "KLN").forEach { (id, v) -> add.findViewById<TextView>(id).text = v }
        add.findViewById<View>(R.id.button2).performClick()
        // Adding sends jsonAddDest.php once and is followed by a second jsonFindest.php, so the
        // list is searched again after the add.
        waitFor("the new destination") { served("jsonAddDest.php") == 1 && served("jsonFindest.php") == 2 }
        query.setText("KLC")
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitFor("the new destination found") { rows(found).any { it.text(R.id.via) == "KLC" } }
        rows(found).first { it.text(R.id.via) == "KLC" }.performClick()
        // Picking a destination closes EditRoute at once, before its update is served, which is
        // why isFinishing is checked before the wait.
        assertTrue(edit.isFinishing)
        waitFor("the destination set") { served("jsonUpdateDest.php") == 1 }
        val list = Robolectric.buildActivity(RouteList::class.java).setup().get()
        // A fresh RouteList reads the data back, so 九龍城 in its first row shows the destination was
        // stored.
        waitFor("the route list showing it") { rows(list.findViewById(R.id.checklist)).firstOrNull()?.text(R.id.dc) == "九龍城" }
    }

    /** Opens the fare sections of the direction; sends a new one from the form when given. */
    private fun sections(vararg section: String): RecyclerView {
        // The form loads the direction's group (13001-O for route 104) and its sections through
        // jsonListFare.php; the fields are filled only after that load.
        menu(1)
        val form = dialog()
        waitFor("the direction's fare group") { form.findViewById<TextView>(R.id.gdes).text.toString() == "13001-O" && served("jsonListFare.php") > 0 }
        if (section.isNotEmpty()) {
            // zip pairs the values with the fields in order and stops at the shorter list, so
            // fewer than four values leave the later fields as they are.
            listOf(R.id.lefts, R.id.rights, R.id.fare, R.id.holiday).zip(section).forEach { (id, v) -> form.findViewById<TextView>(id).text = v }
            form.findViewById<View>(R.id.button2).performClick()
            waitFor("the section added") { served("jsonAddFZ.php") == 1 }
        }
        // The form's list of stored sections; calling with no values only opens the form to read
        // it.
        return form.findViewById(R.id.rv)
    }

    @Test
    fun addsAFareSection() {
        edit = openEditRoute("104")
        sections("3", "4", "9.8", "10.5")
        // A section from stop 3 to 4 at 9.8 turns the last two fares from 11.3 to 9.8 once the
        // screen reloads.
        reload("the new fares") { fares() == listOf("11.3", "11.3", "9.8", "9.8") }
        val listed = sections()
        // The form opened again lists the one section now stored, with the same four values that
        // were typed.
        waitFor("the section listed") { rows(listed).size == 1 }
        assertEquals(listOf("3", "4", "9.8", "10.5"), listOf(R.id.lefts, R.id.rights, R.id.fare, R.id.holiday).map { rows(listed)[0].text(it) })
    }

    @Test
    fun editsTheRemarkAndColourOfTheDirection() {
        edit = openEditRoute("1A")
        menu(2)
        dialog().findViewById<EditText>(R.id.rc).setText("經佐敦道")
        dialog().findViewById<EditText>(R.id.re).setText("Via Jordan Road")
        // button10 saves the remark, and the colour is chosen in a second dialog from menu entry
        // 4; both requests are awaited together.
        dialog().findViewById<View>(R.id.button10).performClick()
        menu(4)
        dialog().findViewById<View>(R.id.button1t).performClick()
        waitFor("remark and colour sent") { served("jsonEditRemark.php") == 1 && served("jsonEditColor.php") == 1 }
        assertEquals(listOf("經佐敦道", "Via Jordan Road"), standIn.requests.first { it.path.endsWith("jsonEditRemark.php") }.let { listOf(it.q("rc"), it.q("re")) })
        // Index's route search now shows both.
        val row = found(index("1A"), "1A")
        assertEquals("Via Jordan Road", row.text(R.id.remark))
        assertEquals(Color.parseColor("#0860A8"), row.color(R.id.routebus))
    }

    @Test
    fun deletesAStopAndCorrectsAnother() {
        edit = openEditRoute("104")
        val names = stops().map { it.text(R.id.sc) }
        stops()[2].performClick()
        pick(1)
        // The minus operator drops only the first entry equal to names[2], which matches the one
        // deleted row even if a name repeats.
        waitFor("the stop deleted") { stops().map { it.text(R.id.sc) } == names - names[2] }
        stops()[1].performClick()
        pick(2)
        val form = dialog()
        // Entry 2 opens the correction form filled with the stop's current stop1.
        assertEquals("A1B2C3D4E5F60002", form.findViewById<EditText>(R.id.stop1).text.toString())
        form.findViewById<EditText>(R.id.stop1).setText("A1B2C3D4E5F60012")
        form.findViewById<EditText>(R.id.fz).setText("2")
        form.findViewById<EditText>(R.id.type).setText("9")
        form.findViewById<View>(R.id.button).performClick()
        waitFor("the corrected stop") { stops().size == 3 && stops()[1].text(R.id.stop1) == "A1B2C3D4E5F60012" }
        // After the delete the tapped row at index 1 is sent as seq 2, along with the typed fz and
        // type.
        assertEquals(listOf("2", "2", "9"), standIn.requests.last { it.path.endsWith("jsonManualUpdateStop.php") }.let { listOf(it.q("seq"), it.q("fz"), it.q("type")) })
        stops()[1].performClick()
        pick(2)
        // The reopened form shows the saved fz and type, so the reload brought them back.
        assertEquals(listOf("2", "9"), listOf(R.id.fz, R.id.type).map { dialog().findViewById<EditText>(it).text.toString() })
    }

    /** Stops take a colour by fare group: a new group at each change of fare, also back to an earlier fare; the line
     *  into a stop keeps the colour of the stop before it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun stopsAreColouredByFareGroup() {
        edit = openEditRoute("104")
        // A section covering stop 2 alone at 9.8 gives fares 11.3, 9.8, 11.3, 11.3; the return to
        // 11.3 starts group 2, not group 0, so afs begins 0, 1, 2, 2.
        sections("2", "2", "9.8", "")
        reload("the fare back to the first after stop 2") { fares() == listOf("11.3", "9.8", "11.3", "11.3") }
        assertEquals(listOf(0, 1, 2, 2), edit.afs.take(4))
        val strips = stops().map { ((it.findViewById<ImageView>(R.id.stoptype).drawable as BitmapDrawable).bitmap) }
        val fc = edit.fc.map { Color.parseColor("#$it") }
        // The lower point (50, 95) of strips 0 to 2 takes each stop's own group colour, fc[0],
        // fc[1] and fc[2].
        assertEquals(listOf(fc[0], fc[1], fc[2]), strips.take(3).map { it.getPixel(50, 95) })
        // The upper point (50, 5) of strips 1 to 3 takes the colour of the stop before each, so
        // strip 3 shows fc[2] and strip 1 shows fc[0].
        assertEquals(listOf(fc[0], fc[1], fc[2]), strips.drop(1).map { it.getPixel(50, 5) })
    }
}
