/*
 * Immutable data class of six strings with generated equality and copy.
 */
package ax.acrossapps.timely

data class DoorDetail(
        val line: String,
        val station: String,
        val sc: String,
        val exit: String,
        val doors: String,
        val color: String
)
