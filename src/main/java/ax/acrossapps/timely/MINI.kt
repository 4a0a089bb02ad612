/*
 * Holds a data array of route and stop entries, each with an optional enabled flag and eta
 * records.
 */
package ax.acrossapps.timely

class MINI {
    class Results {
        class etas {
            val diff: String = ""
            val timestamp: String = ""
            val remarks_tc: String = ""
            val remarks_en: String = ""
        }
        val enabled: Boolean? = false
        val route_id: String = ""
        val route_seq: String = ""
        val stop_seq: String = ""
        /**
         * This stays null until assigned, so callers must check it before iterating.
         */
        var eta: Array<etas>? = null
    }

    lateinit var data: Array<Results>
}
