/*
 * Models a reply with route status text and time, then per-stop arrays of buses whose arrival and
 * departure times arrive as text and as second-count strings.
 */
package ax.acrossapps.timely

class MTRB {
    var routeStatus: String = ""
    var routeStatusTime: String = ""
    var busStop: Array<Results>? = null

    class Results {
        var busStopId: String = ""
        var bus: Array<Rs>? = null

        class Rs {
            /**
             * These are val, so only reflection-based deserialization can fill them.
             */
            val isScheduled: String = ""
            val busId: String = ""
            val lineRef: String = ""
            val arrivalTimeText: String = ""
            val arrivalTimeInSecond: String = ""
            val departureTimeText: String = ""
            val departureTimeInSecond: String = ""
        }
    }
}
