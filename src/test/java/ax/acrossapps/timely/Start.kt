package ax.acrossapps.timely

import android.view.View
import android.view.ViewGroup
import android.widget.TableLayout
import android.widget.TextView
import kotlin.system.exitProcess
import org.junit.Test
import org.junit.runner.JUnitCore

/**
 * The start command (README, "Start"): starts the stand-in server (stubs/server), launches the home screen (Index)
 * under Robolectric as a first start, answers its location prompt with Allow as a user would, and prints what the
 * screen shows once its first loads settle. Not a test (surefire runs only *Test classes):
 *     mvn -B -q test-compile exec:java -Dexec.mainClass=ax.acrossapps.timely.Start -Dexec.classpathScope=test
 */
object Start {
    @JvmStatic
    fun main(args: Array<String>) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false")
        val result = JUnitCore().run(StartRun::class.java)
        result.failures.forEach { System.err.println(it.trace) }
        // The app's timers (weather, star panel) never stop, as on a device: end the run here.
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}

/** The run itself, driven with the tests' helpers (HomeScreen). */
class StartRun : HomeScreen() {
    @Test
    fun home() {
        firstStart()
        answerPrompt(allow = true)
        settle()
        later(2000)
        val warnings = listOf(R.id.warn1, R.id.warn2, R.id.warn3, R.id.warn4, R.id.warn5).map { view<View>(it) }
        until("the weather bar") { view<TextView>(R.id.temp).text != "Loading..." && (warnings.last().visibility == View.GONE || warnings.all { it.visibility == View.VISIBLE }) }
        val centre = map.cameraPosition.target
        println("Timely home screen (Index), its calls answered by the stand-in server (stubs/server) on 127.0.0.1:${standIn.server.port}")
        println("Weather bar: ${view<TextView>(R.id.temp).text.trim()}, warning icons: ${warnings.count { it.visibility == View.VISIBLE }}")
        println("Map: centre ${centre.latitude}, ${centre.longitude}; circle ${map.circles.joinToString { "${it.radius.toInt()} m" }}; ${map.markers.size} stop markers")
        println("Stops listed:")
        rows().forEachIndexed { i, row ->
            val routes = row.findViewById<TableLayout>(R.id.tbl).let { tbl ->
                (0 until tbl.childCount).flatMap { r -> (tbl.getChildAt(r) as ViewGroup).let { tr -> (0 until tr.childCount).map { (tr.getChildAt(it) as TextView).text.trim() } } }
            }.filter { it.isNotEmpty() }
            println("  ${i + 1}. ${row.text(R.id.sc)}  ${row.text(R.id.se)}  (stop ${row.text(R.id.sid)})  routes: ${routes.joinToString(" ")}")
        }
    }
}
