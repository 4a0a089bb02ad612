/*
 * Holder for a platform-detail response: a data array of Results, each with platform, side, line,
 * colour, bound, station and destination strings.
 */
package ax.acrossapps.timely

class Plat_Detail {
    lateinit var data: Array<Results>

    class Results {
        var platform: String = ""
        val sides: String = ""
        val line: String = ""
        var color: String = ""
        var bound: String = ""
        val station: String = ""
        var destination: String = ""
    }
}
