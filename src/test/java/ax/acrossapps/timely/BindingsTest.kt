package ax.acrossapps.timely

import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A screen can't open when its layout lacks a view its binding looks up: every binding must bind the layout it inflates. */
@RunWith(RobolectricTestRunner::class)
class BindingsTest {
    @Test
    fun everyBindingBindsItsLayout() {
        val names = File("src/main/java/ax/acrossapps/timely/databinding").list()!!.map { it.removeSuffix(".java") }.sorted()
        assertTrue(names.size > 80)
        val failed = names.mapNotNull { name ->
            // a fresh activity each time: layouts holding the map fragment can't be inflated twice in one
            val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
            val inflate = Class.forName("ax.acrossapps.timely.databinding.$name")
                .getMethod("inflate", LayoutInflater::class.java)
            runCatching { inflate.invoke(null, activity.layoutInflater) }
                .exceptionOrNull()?.let { "$name: ${it.cause ?: it}" }
        }
        assertEquals("", failed.joinToString("\n"))
    }
}
