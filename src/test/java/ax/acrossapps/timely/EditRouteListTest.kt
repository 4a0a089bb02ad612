package ax.acrossapps.timely

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.SearchView
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.squareup.picasso.PicassoProvider

/** The admin group's screens (route lists, admin screens, data tools, QR codes) as their tests reach them. */
abstract class AdminTest : AppTest() {
    /** Index draws the weather icon with Picasso, which takes its context from its content provider. */
    @Before
    fun picasso() { Robolectric.setupContentProvider(PicassoProvider::class.java) }

    /** Index as the launcher opens it, with each of [words] typed into its search box and sent with the search key. */
    fun index(vararg words: String): Index = Robolectric.buildActivity(Index::class.java).setup().get().also { index ->
        val query = index.findViewById<EditText>(R.id.query)
        for (w in words) query.run { setText(w); onEditorAction(EditorInfo.IME_ACTION_SEARCH) }
    }

    /** The screen Index starts on [words] (the admin screens open so behind "1005DEST", which stores the secret). */
    fun typeInIndex(vararg words: String): Intent? = shadowOf(index(*words)).nextStartedActivity

    /** [route]'s row among the routes Index's search found. */
    fun found(index: Index, route: String): View {
        val results = index.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor("$route in the search results") { rows(results).any { it.text(R.id.routebus) == route } }
        return rows(results).first { it.text(R.id.routebus) == route }
    }

    /** The rows a list shows, laid out on a phone-sized screen. */
    fun rows(rv: RecyclerView): List<View> {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 4000)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    fun View.color(id: Int) = (findViewById<View>(id).background as ColorDrawable).color

    /** Picks item [which] of the menu dialog the app has just shown. */
    fun pick(which: Int) = shadowOf(ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).clickOnItem(which)

    /** EditRoute as the app opens it: behind the gate, [route] searched in Index and its row long-pressed. */
    fun openEditRoute(route: String): EditRoute {
        val index = index("1005DEST", route)
        found(index, route).performLongClick()
        val edit = Robolectric.buildActivity(EditRoute::class.java, shadowOf(index).nextStartedActivity).setup().get()
        waitFor("$route's stops") { rows(edit.findViewById(R.id.recyclerView)).size == standIn.data.routes.first { it.route == route }.stops.size }
        return edit
    }

    fun served(name: String) = standIn.requests.count { it.path.endsWith(name) }

    /** A bitmap's pixels as a scanner's reader takes them. */
    fun binary(bitmap: Bitmap): BinaryBitmap {
        val px = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(px, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        return BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, px)))
    }

    /** The text of the QR code a bitmap shows, read as a scanner would. */
    fun decodeQR(bitmap: Bitmap): String = QRCodeReader().decode(binary(bitmap)).text
}

class EditRouteListTest : AdminTest() {
    private fun open(): EditRouteList {
        val intent = typeInIndex("1005DEST", "EDIT")!!
        assertEquals(EditRouteList::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(EditRouteList::class.java, intent).setup().get()
    }

    private fun EditRouteList.rows() = rows(findViewById(R.id.recyclerView))

    @Test
    fun editOpensOnlyBehindTheGate() {
        assertNull(typeInIndex("EDIT"))
    }

    @Test
    fun listsEveryRouteAndFiltersByNumber() {
        val list = open()
        waitFor("the route list") { list.rows().size == standIn.data.routes.size }
        val e21 = list.rows().first { it.text(R.id.routebus) == "E21" }
        assertEquals("12001-O", e21.text(R.id.gdes))
        assertEquals("機場", e21.text(R.id.dest))
        assertEquals(Color.parseColor("#FFD600"), e21.color(R.id.routebus))
        list.findViewById<SearchView>(R.id.sv).setQuery("E", false)
        waitFor("the filter") { list.rows().size == 1 }
        assertEquals("E21", list.rows().single().text(R.id.routebus))
    }

    @Test
    fun aGroupAndItsRoutesTakeTheStatusPicked() {
        val list = open()
        waitFor("the route list") { list.rows().size == standIn.data.routes.size }
        val eb = list.findViewById<SeekBar>(R.id.eb)
        eb.progress = eb.max
        assertEquals("港鐵接駁巴士 K線", list.findViewById<TextView>(R.id.ename).text.toString())
        eb.progress = 2
        shadowOf(eb).onSeekBarChangeListener.onStopTrackingTouch(eb)
        assertEquals("E", list.findViewById<TextView>(R.id.eresult).text.toString())
        waitFor("the E group") { list.rows().map { it.text(R.id.routebus) } == listOf("E21") }
        // Group codes: 0 shown, 1 and 3 suspended, 2 and 4 hidden; a suspended row is dark grey, a hidden one grey.
        val shades = listOf(Color.WHITE, Color.parseColor("#333333"), Color.parseColor("#555555"), Color.parseColor("#333333"), Color.parseColor("#555555"))
        for (status in listOf(2, 3, 4, 1, 0)) {
            list.findViewById<View>(R.id.ename).performClick()
            pick(status)
            waitFor("group status $status") { list.rows().singleOrNull()?.color(R.id.bg) == shades[status] }
            assertEquals("code=E&status=$status", standIn.requests.last { it.path.endsWith("jsonUpdateRouteStatus.php") }.query.map { "${it.key}=${it.value}" }.joinToString("&"))
        }
        // One route: its long-press menu shows, suspends or hides it.
        for (status in listOf(1, 2, 0)) {
            list.rows().single().performLongClick()
            pick(status)
            waitFor("route status $status") { list.rows().singleOrNull()?.color(R.id.bg) == shades[status] }
            assertEquals(mapOf("gdes" to "12001-O", "status" to "$status"), standIn.requests.last { it.path.endsWith("jsonUpdateRouteStatus.php") }.query)
        }
    }
}
