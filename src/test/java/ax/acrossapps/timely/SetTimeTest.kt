/*
 * Opens SetTime with no intent and checks that its list starts empty and that its closes button
 * finishes it.
 */
package ax.acrossapps.timely

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class SetTimeTest : AdminTest() {
    @Test
    fun opensEmptyAndCloses() {
        val set = Robolectric.buildActivity(SetTime::class.java).setup().get()
        assertEquals(0, set.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
        set.findViewById<View>(R.id.closes).performClick()
        assertTrue(set.isFinishing)
    }
}
