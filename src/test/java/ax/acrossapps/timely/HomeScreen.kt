package ax.acrossapps.timely

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** Drives the home screen (Index) as a user does: what IndexTest, IndexRulesTest and the start run share. */
abstract class HomeScreen : AppTest() {
    lateinit var index: Index
    lateinit var map: GoogleMap

    /** Opens the launcher screen and waits for the stops around the map's first centre. */
    fun open(routestop: String = "") {
        RuntimeEnvironment.getApplication().getSharedPreferences("routestop", 0).edit().putString("routestop", routestop).commit()
        launch()
        settle()
    }

    fun launch() { index = Robolectric.buildActivity(Index::class.java).setup().get() }

    /** A first start: the location permission is not granted yet, so Index asks for it. */
    fun firstStart() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        launch()
    }

    /** Answers the permission prompt Index shows, as the user taps Allow or Deny. */
    fun answerPrompt(allow: Boolean) {
        val asked = shadowOf(index).lastRequestedPermission
        if (allow) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*asked.requestedPermissions)
        val result = if (allow) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        index.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { result })
    }

    /** Waits for the map and the stops around its first centre. */
    fun settle() {
        (index.supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync { map = it }
        later(1100)
        until("the stops around") { rows().isNotEmpty() }
    }

    fun until(what: String, done: () -> Boolean) = waitFor(what) { later(10); done() }
    fun <T : View> view(id: Int): T = index.findViewById(id)
    /** The list's rows, scrolling to each in turn. */
    fun rows(list: Int = R.id.recyclerView) = (0 until (view<RecyclerView>(list).adapter?.itemCount ?: 0)).map { row(it, list) }
    fun row(i: Int, list: Int = R.id.recyclerView): View = view<RecyclerView>(list).run {
        until("row $i") { scrollToPosition(i); later(10); findViewHolderForAdapterPosition(i) != null }
        findViewHolderForAdapterPosition(i)!!.itemView
    }
    fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    fun names() = rows().map { it.text(R.id.sc) }
    fun pref(file: String, key: String) = index.getSharedPreferences(file, 0).getString(key, null)
    fun type(text: String) = view<EditText>(R.id.query).run { setText(text); onEditorAction(EditorInfo.IME_ACTION_SEARCH) }
    fun dialog() = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog?
    fun started(screen: Class<*>, vararg extras: Pair<String, String>): Intent {
        val intent = shadowOf(index).nextStartedActivity
        assertEquals(screen.name, intent?.component?.className)
        extras.forEach { (k, v) -> assertEquals(k, v, intent.getStringExtra(k)) }
        return intent
    }

    /** The next arrivals (HH:mm) of route [rtgp] at stop [sid] from the data, from time [from] on. */
    fun times(rtgp: String, sid: String, from: ZonedDateTime): List<String> {
        val r = standIn.data.routes.first { it.rtgp == rtgp }
        return standIn.data.arrivals(r, r.stops.first { it.sid == sid }, 4, from).map { it.format(DateTimeFormatter.ofPattern("HH:mm")) }
    }
}
