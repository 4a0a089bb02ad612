/*
 * Holds one record with the same string fields as PETA.Resultss, plus an Int posit and three
 * numbered time and sec strings.
 */
package ax.acrossapps.timely

/**
 * As a data class, equality, hashCode and copy use every constructor field, and only posit and
 * route cannot be reassigned.
 */
data class P_detail(
    val posit:Int,
     val route:String ,
    var rtgp:String ,
    var bound:String ,
    var seq1:String ,
     var mode:String ,
    var lat:String ,
var lng:String,
    var stop1:String ,
    var sc:String ,
    var se:String,
    var jd :String,
    var c :String,
    var time1:String,
    var time2:String,
    var time3 :String,
     var sec1 :String,
    var sec2:String,
     var sec3 :String
)
