/*
 * Checks that BigQR shows what its extras give it. The title and code appear as text and the hex
 * colour as the background. The code is drawn both as a QR image and as a Code 128 barcode, and
 * ZXing readers decode each back to the same text. Native graphics mode gives both bitmaps real
 * pixels to read.
 */
package ax.acrossapps.timely

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.zxing.oned.Code128Reader
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

class BigQRTest : AdminTest() {
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun showsTheCodeItIsGivenLarge() {
        // The extras BarCodeActivity sends when its shown code is tapped.
        val intent = Intent(RuntimeEnvironment.getApplication(), BigQR::class.java).putExtra("titles", "Gym").putExtra("codes", "MEMBER-0042").putExtra("color", "4CAF50")
        val big = Robolectric.buildActivity(BigQR::class.java, intent).setup().get()
        assertEquals(listOf("Gym", "MEMBER-0042"), listOf(R.id.titles, R.id.barcodetext).map { big.findViewById<TextView>(it).text.toString() })
        assertEquals(Color.parseColor("#4CAF50"), (big.findViewById<View>(R.id.bg).background as ColorDrawable).color)
        assertEquals("MEMBER-0042", decodeQR((big.findViewById<ImageView>(R.id.qrcode).drawable as BitmapDrawable).bitmap))
        val barcode = (big.findViewById<ImageView>(R.id.barcode).drawable as BitmapDrawable).bitmap
        // One-dimensional readers need just one row. The middle row is taken, and the 0 is only
        // the row number decodeRow reports.
        assertEquals("MEMBER-0042", Code128Reader().decodeRow(0, binary(barcode).getBlackRow(barcode.height / 2, null), null).text)
    }
}
