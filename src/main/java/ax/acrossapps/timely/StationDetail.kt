/*
 * Pairs a line's label with its colour string for one row.
 */
package ax.acrossapps.timely

data class StationDetail(
    val line: String,
    val color: String
)
