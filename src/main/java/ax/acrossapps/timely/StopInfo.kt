/*
 * Holds an array of stop records whose string fields all default to empty; reading data before it
 * is assigned throws.
 */
package ax.acrossapps.timely

class StopInfo {
    class Results {
        val sid: String=""
        val group: String=""
        val sc: String=""
        val se: String=""
        val dc: String=""
        val de: String=""
        val tc: String=""
        val te: String=""
        val lat: String=""
        val lng: String=""
        val bearing: String=""
        val gmb: String=""
    }

    lateinit var data: Array<Results>
}
