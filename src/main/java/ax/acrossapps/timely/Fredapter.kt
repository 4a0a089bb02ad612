/*
 * Data holder whose ends and freq fields, unlike the other three, can be reassigned after
 * construction.
 */
package ax.acrossapps.timely

data class Fredapter(
    val zid: String,
    val days: String,
    val starts: String,
    var ends: String,
    var freq: String
)
