/*
 * An immutable record pairing a line and its sc value with a color string.
 */
package ax.acrossapps.timely

data class LinesDetail(
        val line: String, val sc: String,
        val color: String)
