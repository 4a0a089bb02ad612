package ax.acrossapps.timely

/**
 * Immutable list row: position, line, station, bound, side, colour, platform, destination and four
 * time strings.
 */
data class Plats(
    val posit: Int,
    val line: String,
    val station: String,
    val bound: String,
    val sides: String,
    val color: String,
    val plats: String,
    val destination: String,
    val time1: String,
    val time2: String,
    val time3: String,
    val time4: String
    )
