/*
 * Checks that typing into Index's search box and pressing GO starts MTRMap only after the entry
 * 1005DEST has been typed first, and that the started map screen shows its large zoomable image.
 */
package ax.acrossapps.timely

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** MTRMap as Index's search box opens it, behind the gate. */
class MTRMapTest : AppTest() {

    @Test
    fun theSystemMapOpensOnlyBehindTheGate() {
        val index = Robolectric.buildActivity(Index::class.java).setup().get()
        val query = index.findViewById<EditText>(R.id.query)
        // Sets the whole query text and fires the GO action, as the keyboard's go key would.
        fun type(text: String) = query.apply { setText(text); onEditorAction(EditorInfo.IME_ACTION_GO) }
        type("MMXX")
        // Before the gate, the same query starts no screen at all.
        assertNull(shadowOf(index).nextStartedActivity)
        type("1005DEST")
        type("MMXX")
        // Builds MTRMap from the very Intent Index started, so it gets whatever extras Index puts
        // on it.
        val map = Robolectric.buildActivity(MTRMap::class.java, shadowOf(index).nextStartedActivity).setup().get()
        val image = map.findViewById<ZoomClass>(R.id.largeImage)
        assertEquals(View.VISIBLE, image.visibility)
        // A visible view with no drawable would still pass the line above.
        assertNotNull(image.drawable)
    }
}
