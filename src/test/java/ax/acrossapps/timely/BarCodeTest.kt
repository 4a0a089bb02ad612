/*
 * Tests the code screen that Index's qrcode button opens. A camera scan hands its text to AddQR,
 * while a cancelled scan only shows a toast. A code stored in the QRCodes table is listed, shown
 * as a QR image, enlarged in BigQR and deleted by long-press. open and scan make the same clicks a
 * user does. scan also replays the scanner's reply as an activity result, so BarCodeActivity's
 * result handling is what runs.
 */
package ax.acrossapps.timely

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.zxing.client.android.Intents
import com.journeyapps.barcodescanner.CaptureActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

class BarCodeTest : AdminTest() {
    /** BarCodeActivity as the qrcode button on Index opens it. */
    private fun open(): BarCodeActivity {
        // setup runs the whole lifecycle, so the click listener exists. The click starts nothing,
        // so the intent is taken from the shadow and BarCodeActivity is built from it.
        val index = Robolectric.buildActivity(Index::class.java).setup().get()
        index.findViewById<View>(R.id.qrcode).performClick()
        val intent = shadowOf(index).nextStartedActivity
        assertEquals(BarCodeActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(BarCodeActivity::class.java, intent).setup().get()
    }

    /** Scans with the camera: the scanner's result comes back to BarCodeActivity as an activity result. */
    private fun scan(bar: BarCodeActivity, result: Int, contents: String?) {
        bar.findViewById<View>(R.id.scancode).performClick()
        // The scanner is started for a result; receiveResult matches the reply to it through this
        // intent's request code.
        val scanner = shadowOf(bar).nextStartedActivityForResult
        assertEquals(CaptureActivity::class.java.name, scanner.intent.component!!.className)
        // A null contents means no data intent at all, as on a cancel. Otherwise the reply carries
        // the text and a QR_CODE format, as a scan does.
        val data = contents?.let { Intent(Intents.Scan.ACTION).putExtra(Intents.Scan.RESULT, it).putExtra(Intents.Scan.RESULT_FORMAT, "QR_CODE") }
        shadowOf(bar).receiveResult(scanner.intent, result, data)
    }

    @Test
    fun aScannedCodeGoesToAddQR() {
        val bar = open()
        scan(bar, Activity.RESULT_OK, "HKT-RIDE-2042")
        val add = shadowOf(bar).nextStartedActivityForResult
        assertEquals(AddQR::class.java.name, add.intent.component!!.className)
        // The scanned text reaches AddQR unchanged, under the "codes" extra.
        assertEquals("HKT-RIDE-2042", add.intent.getStringExtra("codes"))
    }

    @Test
    fun aCancelledScanAddsNothing() {
        val bar = open()
        scan(bar, Activity.RESULT_CANCELED, null)
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.noresult), ShadowToast.getTextOfLatestToast())
        // generateSequence drains every queued start until null, so an AddQR start could not hide
        // behind another one.
        assertTrue(generateSequence { shadowOf(bar).nextStartedActivity }.none { it.component?.className == AddQR::class.java.name })
    }

    /**
     * Native graphics give the shown bitmap real pixels, which the QR reader needs.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aSavedCodeIsShownOpenedLargeAndDeleted() {
        // The colour is stored as six hex digits without "#". The background check below expects
        // it back as #4CAF50.
        MyDBHelper(RuntimeEnvironment.getApplication()).writableDatabase.execSQL("INSERT INTO QRCodes (name, code, color) VALUES (?, ?, ?)", arrayOf("Gym", "MEMBER-0042", "4CAF50"))
        val bar = open()
        val list = bar.findViewById<RecyclerView>(R.id.rv)
        val row = rows(list).single()
        assertEquals("Gym", row.text(R.id.titles))
        row.performClick()
        assertEquals("Gym", bar.findViewById<TextView>(R.id.newtitle).text.toString())
        assertEquals(Color.parseColor("#4CAF50"), (bar.findViewById<View>(R.id.bg).background as ColorDrawable).color)
        val shown = bar.findViewById<ImageView>(R.id.outcome)
        // Decoding the image proves the bitmap encodes the stored code, not only that some image
        // was set.
        assertEquals("MEMBER-0042", decodeQR((shown.drawable as BitmapDrawable).bitmap))
        shown.performClick()
        val big = shadowOf(bar).nextStartedActivity
        // BigQR receives the title, code and colour exactly as they were stored.
        assertEquals(listOf(BigQR::class.java.name, "Gym", "MEMBER-0042", "4CAF50"), listOf(big.component!!.className) + listOf("titles", "codes", "color").map { big.getStringExtra(it) })
        row.performLongClick()
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The deletion is waited for rather than asserted at once, since the list refreshes only
        // after the dialog's positive button.
        waitFor("the code deleted") { rows(list).isEmpty() }
    }
}
