/*
 * Tests Checking, which counts minibus routes across regions and searches destinations. It also
 * shows that once Checking has run, typing EDIT alone in Index opens EditRouteList, with no gate
 * word first.
 */
package ax.acrossapps.timely

import android.widget.SearchView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

class CheckingTest : AdminTest() {
    @Test
    fun countsMinibusRoutesAndFindsDestinations() {
        val checking = Robolectric.buildActivity(Checking::class.java).setup().get()
        // Expected count: take the mode "9" routes and count distinct route numbers within each
        // region, then sum. A number used in two regions counts twice.
        val gmb = standIn.data.routes.filter { it.mode == "9" }.groupBy { it.region }.values.sumOf { r -> r.map { it.route }.distinct().size }
        waitFor("the three regions counted") { checking.findViewById<TextView>(R.id.counts).text.toString() == "No. of GMB routes: $gmb" }
        checking.findViewById<SearchView>(R.id.query).setQuery("Jordan", false)
        val found = checking.findViewById<RecyclerView>(R.id.checklist)
        waitFor("the destinations found") { rows(found).isNotEmpty() }
        // "Jordan" matches exactly one destination; its row shows a code and two names.
        assertEquals(listOf(listOf("JOR", "佐敦", "Jordan")), rows(found).map { row -> listOf(R.id.via, R.id.sc, R.id.se).map { row.text(it) } })
    }

    @Test
    fun opensTheAdminScreens() {
        Robolectric.buildActivity(Checking::class.java).setup()
        assertEquals(EditRouteList::class.java.name, typeInIndex("EDIT")!!.component!!.className)
    }
}
