/*
 * Holds one row: a position, line, station and sc value, plus se and four numbered and four
 * lettered time and platform strings.
 */
package ax.acrossapps.timely

/**
 * Only the first four fields are read-only; equals, hashCode and copy cover all twenty-one.
 */
data class Lines(val posit: Int, val line: String, val station: String, val sc: String,
                 var se: String, var time1: String, var time2: String, var time3: String, var time4: String,
                 var timea: String, var timeb: String, var timec: String, var timed: String,
                 var plat1: String, var plat2: String, var plat3: String, var plat4: String,
                 var plata: String, var platb: String, var platc: String, var platd: String
)
