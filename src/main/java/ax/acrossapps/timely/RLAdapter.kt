/*
 * Data class holding seven strings, where the first three are fixed after construction.
 */
package ax.acrossapps.timely

data class RLAdapter(
    val route : String,
    val gdes : String,
    val dc : String,
    var de: String,
    var color:String,
    var font:String,
    var hide:String
)
