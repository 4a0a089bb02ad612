/*
 * Runnable that calls activity.runrail with the nearby string it was given.
 */
package ax.acrossapps.timely

class NearbyEtaRefresh(private val activity: MainActivity, private val nearby: String?): Runnable {
    override fun run() {
        activity.runrail(nearby)
    }
}
