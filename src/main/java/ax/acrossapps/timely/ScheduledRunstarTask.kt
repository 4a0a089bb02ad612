/*
 * A timer task that, on each run, posts index.runstar() to the UI thread via
 * OnCreateRunstarRunnable.
 */
package ax.acrossapps.timely

import java.util.TimerTask

class ScheduledRunstarTask(private val index: Index) : TimerTask() {

    override fun run() {
        index.runOnUiThread(OnCreateRunstarRunnable(index))
    }
}
