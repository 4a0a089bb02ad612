package ax.acrossapps.timely

/**
 * Holds a data array of Results rows made of string fields, all defaulting to empty. The array
 * must be assigned before it is read.
 */
class ETA_Route1 {
    class Results {
        val route: String = ""
        val mode: String = ""
        val sc: String = ""
        val se: String = ""
        val stopper: String = ""
        val stop1: String = ""
        val stop2: String = ""
        val company: String = ""
        val bound1: String = ""
        val bound2: String = ""
        val svtype: String = ""
        val sv2: String = ""
        val line: String = ""
        val jid: String = ""
        val jd: String = ""
        val seconds: String = ""
        val seq1: String = ""
        val seq2: String = ""
        val type: String = ""
        val sid: String = ""
        val back: String = ""
        val font: String = ""
        /**
         * lat, lng, fare and bearing are var, so these four alone can be rewritten on a row after
         * construction.
         */
        var lat: String = ""
        var lng: String = ""
        var fare: String = ""
        var bearing: String = ""
        val fz: String = ""
    }
    lateinit var data: Array<Results>
}
