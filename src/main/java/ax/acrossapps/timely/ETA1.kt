package ax.acrossapps.timely

/**
 * Holds a data array of Results rows whose fields are all strings that default to empty. Reading
 * data before it is assigned throws.
 */
class ETA1 {
    class Results {
        val hidden: String = ""
        val sid: String = ""
        val group: String = ""
        val stopper: String = ""
        val blur: String = ""
        /**
         * Only ac and ae are var, so only they can be reassigned from Kotlin after a row is built.
         * The rest are read-only.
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
        val sv2: String = ""
        val seq1: String = ""
        val seq2: String = ""
        val type: String = ""
        val rmkc: String = ""
        val rmke: String = ""
        val rtgp: String = ""
        val fare: String = ""
        val alt: String = ""
        val exit: String = ""
        val lat: String = ""
        val lng: String = ""
        val y: String = ""
    }
    lateinit var data: Array<Results>
}
