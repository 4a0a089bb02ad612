/*
 * Data class holding five strings, where sid and sc are fixed and the other three are
 * reassignable.
 */
package ax.acrossapps.timely

data class RSAdapter(
    val sid : String,
    val sc : String,
    var se:String,
    var lat : String,
    var lng : String

)
