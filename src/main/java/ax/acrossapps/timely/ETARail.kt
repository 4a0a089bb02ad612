package ax.acrossapps.timely

/**
 * Holds a data array of Results rows of string fields, each defaulting to empty. data must be
 * assigned before any read.
 */
class ETARail {
    class Results {
        val blur: String = ""
        /**
         * ac and ae are the only var fields here, so only they can change after construction.
         */
        var ac: String = ""
        var ae: String = ""
        val route: String = ""
        val mode: String = ""
        val ptc: String = ""
        val pte: String = ""
        val back: String = ""
        val font: String = ""
        val stop1: String = ""
        val stop2: String = ""
        val co: String = ""
        val bound1: String = ""
        val bound2: String = ""
        val svtype: String = ""
        val seq1: String = ""
        val seq2: String = ""
        val rmkc: String = ""
        val rtgp: String = ""
    }
    lateinit var data: Array<Results>
}
