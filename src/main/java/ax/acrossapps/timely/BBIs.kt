/*
 * Holds one route entry's text settings; only route is fixed after creation.
 */
package ax.acrossapps.timely

data class BBIs(
    val route: String,
    var back: String,
    var font: String,
    var ptc: String,
    var pte: String,
    var dmode: String,
    var amount: String,
    var min: String
)
