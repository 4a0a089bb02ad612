/*
 * Wraps a call to index.outside() so it can run as a Runnable.
 */
package ax.acrossapps.timely

internal class OnCreateOutsideRunnable(private val index: Index) : Runnable {
    override fun run() = index.outside()
}
