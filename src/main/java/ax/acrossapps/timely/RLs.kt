/*
 * Data class holding an Int position plus eight strings, where only the last five can be
 * reassigned.
 */
package ax.acrossapps.timely

data class RLs(
    val posit : Int,
    val route : String,
    val gdes : String,
    val dc : String,
    var de: String,
    var color:String,
    var font:String,
    var hide:String,
    var timelist:String
)
