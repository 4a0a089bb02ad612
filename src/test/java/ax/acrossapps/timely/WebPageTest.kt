package ax.acrossapps.timely

import android.webkit.WebView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** WebPage as MTRIndex's gated "車費" item opens it (no extras): the fare list page. */
class WebPageTest : AppTest() {
    @Test
    fun showsTheFareList() {
        val a = Robolectric.buildActivity(WebPage::class.java).setup().get()
        assertEquals("https://transit.example/readcsv.php", shadowOf(a.findViewById<WebView>(R.id.web)).lastLoadedUrl)
    }
}
