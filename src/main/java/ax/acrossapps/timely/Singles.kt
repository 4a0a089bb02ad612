/*
 * Immutable data holder for one timetable entry: route, fares, destinations and the first
 * departure's time and remarks.
 */
package ax.acrossapps.timely

data class Singles(
    val fulls: Long,
    val route: String,
    val back:String,
    val font:String,
    val fares:String,
    val stopper:String,
    val destc:String,
    val deste:String,
    val co:String,
    val remark1:String,
    val time1:String,
    val sec1:String,
    val left1:String,
    val rmk1:String
)
