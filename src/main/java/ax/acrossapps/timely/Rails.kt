/*
 * Holds one record of identifying strings plus three numbered plat, time, sec and dest slots.
 */
package ax.acrossapps.timely

/**
 * Slot 1's plat and dest are fixed, while the other slot fields are var.
 */
data class Rails(
    val posit: Int,
    val line: String,
    val tc: String,
    val te: String,
    val dir: String,
    val stop: String,
    val plat1: String,
    var plat2: String,
    var plat3: String,
    var time1: String,
    var time2: String,
    var time3: String,
    var sec1: String,
    var sec2: String,
    var sec3: String,
    val dest1: String,
    var dest2: String,
    var dest3: String
)
