/*
 * Runnable that refreshes by activity.type: 0 calls runasync with sid and gmbs and shows the
 * footnotes; any other value calls runbatch with sid alone.
 */
package ax.acrossapps.timely

import android.view.View

class StopEtaRefresh(private val activity: MainActivity, private val sid: String?, private val gmbs: String?): Runnable {
    override fun run() {
        if (activity.type == 0) {
            activity.runasync(sid, gmbs)
            activity.binding.footnotes.visibility = View.VISIBLE
        } else {
            activity.runbatch(sid)
            // INVISIBLE hides the footnotes but keeps their layout space.
            activity.binding.footnotes.visibility = View.INVISIBLE
        }
    }
}
