/*
 * Holds one candidate bus row, shown by AWAdapter and reported when tapped.
 */
package ax.acrossapps.timely

data class AW (
    val fleet: String,
    val regno: String,
    val aid: String,
    val color: String,
    val dess: String,
    val mlog: String,
    val lat: String,
    val lng: String
)
