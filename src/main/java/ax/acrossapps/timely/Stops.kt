/*
 * Holds one stop on a route, with display colours, coordinates, bearing and timetable fields, all
 * kept as strings; the var fields can be changed after construction.
 */
package ax.acrossapps.timely

data class Stops (val star: String, val sid: String, val sc: String, val se: String, val route: String, val back: String, val font: String, val remark:String, val svtype: String, var bound: String, var nearby: String, var gmb: String, var lat: String, var lng: String, var bear: String, var valid: String, var rts: String, var night: String, var timelist: String, var tdid: String, var circular: String)
