package ax.acrossapps.timely

/**
 * Nests two levels: data holds one Resultss, whose eta array holds Results rows. enabled defaults
 * to false, and both lateinit fields throw if read before assignment.
 */
class ETAGMB {
    class Resultss {
        class Results {
            val diff: Int = 0
            val eta_seq: Int = 0
            val seq: Int = 0
            val remarks_tc: String = ""
            val remarks_en: String = ""
            val timestamp: String = ""
        }
        val enabled: Boolean = false
        lateinit var eta: Array<Results>
    }
    lateinit var data: Resultss
}
