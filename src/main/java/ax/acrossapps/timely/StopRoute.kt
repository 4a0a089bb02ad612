/*
 * Holds one route row's texts, location list and colour hex strings.
 */
package ax.acrossapps.timely

data class StopRoute(val loc: String, val route: String, val ptc:String, val pte:String, val back:String, val font:String)
