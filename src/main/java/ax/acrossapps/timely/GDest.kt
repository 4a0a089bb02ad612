/*
 * Four display strings for one GDESAdapter row, each shown in its matching text view.
 */
package ax.acrossapps.timely

data class GDest (
    val left: String,
    val right: String,
    val fare: String,
    val holiday: String
)
