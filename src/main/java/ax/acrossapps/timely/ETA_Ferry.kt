package ax.acrossapps.timely

/**
 * Unlike the other holders, this one carries stop_c, stop_e, lat and lng at top level beside its
 * data array of Results rows.
 */
class ETA_Ferry {
    class Results {
        val fid: String = ""
        val bound: String = ""
        val gptc: String = ""
        val gpte: String = ""
        val ptc: String = ""
        val pte: String = ""
        val gtype: String = ""
        val gtime: String = ""
    }
    lateinit var data: Array<Results>
    val stop_c: String = ""
    val stop_e: String = ""
    val lat: String = ""
    val lng: String = ""
}
