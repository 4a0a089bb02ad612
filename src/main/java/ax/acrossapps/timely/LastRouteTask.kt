/*
 * A timer job that repeats the last saved query. A non-empty lbound calls runlight with the route
 * and bound. Otherwise runasync runs, unless lroute is DIL. An empty lroute does nothing.
 */
package ax.acrossapps.timely

import android.content.SharedPreferences
import java.util.TimerTask

class LastRouteTask(private val prefs: SharedPreferences, private val index: MTRIndex):TimerTask() {
    //定時
    override fun run() {
        val lroute=prefs.getString("lroute","")
        val lbound=prefs.getString("lbound","")
        if(lroute!="") {
            if(lbound!="") {
                index.runlight(lroute.toString(), lbound.toString())
            }else if(lroute.toString()!="DIL"){
                index.runasync(lroute.toString())
            }
        }
    }
}
