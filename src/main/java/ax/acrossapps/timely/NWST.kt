package ax.acrossapps.timely

/**
 * Gson model of the {"data":[...]} eta reply read by the Citybus (and KMB-style) callbacks.
 */
class NWST {
    class Results {
        /**
         * eta defaults to "" when absent, so callers can call isNotEmpty() on it directly. seq is
         * kept as text because callers compare it with a String.
         */
        val eta_seq: Int = 0
        val seq: String = ""
        val dir: String = ""
        val dest_tc: String = ""
        val dest_en: String = ""
        val eta: String = ""
        val rmk_tc: String = ""
        val data_timestamp: String = ""
    }
    lateinit var data: Array<Results>
}
