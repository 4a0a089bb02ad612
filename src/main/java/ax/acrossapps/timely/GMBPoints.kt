/*
 * Holds one record: an integer posit, string lat and lng, and three numbered groups of time, sec,
 * left and remark strings.
 */
package ax.acrossapps.timely

/**
 * Only posit, sc, lat and lng are fixed; reassigning any other field changes equals and hashCode
 * results.
 */
data class GMBPoints(
    val posit: Int,
    val sc: String,
    var se: String,
    var time1: String,
    var time2: String,
    var time3: String,
    var sec1: String,
    var sec2: String,
    var sec3: String,
    var left1: String,
    var left2: String,
    var left3: String,
    var remark1: String,
    var remark2: String,
    var remark3: String,
    val lat: String,
    val lng: String
)
