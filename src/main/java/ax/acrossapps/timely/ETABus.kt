package ax.acrossapps.timely

/**
 * Wraps a data array of Results rows that mix three Int fields, defaulting to 0, with string
 * fields defaulting to empty.
 */
class ETABus {
    class Results {
        val eta_seq: Int = 0
        val seq: Int = 0
        val service_type: Int = 0
        val route: String = ""
        val dest_tc: String = ""
        val dest_en: String = ""
        val dir: String = ""
        val eta: String = ""
        val rmk_tc: String = ""
        val rmk_en: String = ""
        val data_timestamp: String = ""
    }
    lateinit var data: Array<Results>
}
