/*
 * Wraps index.runstar() as a Runnable; ScheduledRunstarTask posts it to the UI thread.
 */
package ax.acrossapps.timely

internal class OnCreateRunstarRunnable(private val index: Index) : Runnable {
    override fun run() = index.runstar()
}
