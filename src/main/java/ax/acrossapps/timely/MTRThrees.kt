/*
 * Holds one record as a data class whose constructor takes two Int fields and otherwise only
 * String fields; the first six are val, and the rest are var so they can be changed in place, and
 * five getters expose some of them under short names.
 */
package ax.acrossapps.timely

/**
 * The data-class equals, hashCode and copy use only constructor parameters, so the getters below
 * never affect equality.
 */
data class MTRThrees(
    val posit: Int, val blur: String,
    val bgr: String, val clr: String,
    val mode: String, val route: String,
    var destc: String, var deste: String,
    var co: String, var rmc: String,
    var time1: String, var time2: String,
    var time3: String, var timea: String,
    var timeb: String, var timec: String,
    var sec1: String, var sec2: String,
    var sec3: String, var seca: String,
    var secb: String, var secc: String,
    var left1: String, var left2: String,
    var left3: String, var lefta: String,
    var leftb: String, var leftc: String,
    var remark1: String, var remark2: String,
    var remark3: String, var remarka: String,
    var remarkb: String, var remarkc: String,
    var rtgp: String, var bound: String,
    var stop1: String, var stop2: String,
    var seq1: String, var seq2: String,
    var svtype: String, var sv2: String,
    var namec: String, var namee: String,
    var page: Int, var sid: String,
    var type: String, var fare: String,
    var alt: String, var exit: String,
    var lat: String, var lng: String,
    var x: String
) {
    // The names MTRChangeBus's comparators sort by: f the mode, t the route, c and u the company,
    // y the feed's y label (kept in x).
    val f get() = mode
    /**
     * c and u both return co, so comparing by either gives the same result.
     */
    val c get() = co
    val t get() = route
    val u get() = co
    /**
     * y has no backing field and returns whatever x holds at the moment, including after x is
     * reassigned.
     */
    val y get() = x
}
