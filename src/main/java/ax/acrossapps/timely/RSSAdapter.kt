/*
 * Data class holding five strings, where only stop1 and stop2 can be reassigned after
 * construction.
 */
package ax.acrossapps.timely

data class RSSAdapter(
    val sid : String,
    val group : String,
    var stop1 : String,
    var stop2: String,
    val grt: String
)
