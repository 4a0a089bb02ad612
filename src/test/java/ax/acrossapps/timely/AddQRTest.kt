/*
 * Checks the path a scanned code takes through AddQR into the saved list. AddQR starts with the
 * "codes" extra, shows that code and a QR image that decodes back to it, then takes a title and a
 * colour. Saving finishes it, and a newly built BarCodeActivity lists exactly one row with that
 * title and colour.
 */
package ax.acrossapps.timely

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

class AddQRTest : AdminTest() {
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun savesTheScannedCodeThatBarCodeActivityThenLists() {
        // The extra BarCodeActivity sends with a scanned code.
        val intent = Intent(RuntimeEnvironment.getApplication(), AddQR::class.java).putExtra("codes", "HKT-RIDE-2042")
        // setup() takes the activity through create, start and resume, so its views are filled
        // before they are read.
        val add = Robolectric.buildActivity(AddQR::class.java, intent).setup().get()
        fun text(id: Int) = add.findViewById<TextView>(id).text.toString()
        assertEquals("HKT-RIDE-2042", text(R.id.codes))
        // The QR image is checked by decoding its bitmap back to the text. NATIVE graphics mode
        // lets the bitmap hold really drawn pixels.
        assertEquals("HKT-RIDE-2042", decodeQR((add.findViewById<ImageView>(R.id.qrcode).drawable as BitmapDrawable).bitmap))
        add.findViewById<EditText>(R.id.titles).setText("Ferry")
        assertEquals("Ferry", text(R.id.after_title))
        add.findViewById<View>(R.id.color7).performClick()
        // color7 gives #4CAF50, seen both as the cols text and as the cbg background.
        assertEquals("#4CAF50", text(R.id.cols))
        assertEquals(Color.parseColor("#4CAF50"), (add.findViewById<View>(R.id.cbg).background as ColorDrawable).color)
        add.findViewById<View>(R.id.saves).performClick()
        assertTrue(add.isFinishing)
        // Built only after saving, so its list can only come from what the save stored; single()
        // also fails on a duplicate row.
        val bar = Robolectric.buildActivity(BarCodeActivity::class.java).setup().get()
        val row = rows(bar.findViewById(R.id.rv)).single()
        assertEquals("Ferry", row.text(R.id.titles))
        assertEquals(Color.parseColor("#4CAF50"), row.color(R.id.banner))
    }
}
