/*
 * Checks SetGDES, reached by typing two words into Index, which turns an HHMM typed in froms or
 * tos into minutes since midnight in the matching result field.
 */
package ax.acrossapps.timely

import android.widget.EditText
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

class SetGDESTest : AdminTest() {
    private fun open() = Robolectric.buildActivity(SetGDES::class.java, typeInIndex("1005DEST", "GDES")!!).setup().get()

    @Test
    fun showsTheTimesTypedAsMinutesFromMidnight() {
        val gdes = open()
        gdes.findViewById<EditText>(R.id.froms).setText("0730")
        gdes.findViewById<EditText>(R.id.tos).setText("2345")
        // 07:30 gives 7*60+30 = 450 and 23:45 gives 23*60+45 = 1425.
        assertEquals(listOf("450", "1425"), listOf(R.id.fromresult, R.id.toresult).map { gdes.findViewById<TextView>(it).text.toString() })
    }

    /** HHMM becomes minutes only once all four digits are in; midnight is 0 and 23:59 the day's last minute. */
    @Test
    fun convertsOnlyAFullHHMM() {
        val gdes = open()
        val from = gdes.findViewById<EditText>(R.id.froms)
        val result = gdes.findViewById<TextView>(R.id.fromresult)
        from.setText("0000")
        assertEquals("0", result.text.toString())
        from.setText("235")
        // With only three digits the result keeps the 0 from 0000.
        assertEquals("0", result.text.toString())
        from.append("9")
        // The fourth digit makes 2359: 23*60+59 = 1439.
        assertEquals("1439", result.text.toString())
    }
}
