/*
 * Immutable record pairing an integer posit with six strings, plats through walks.
 */
package ax.acrossapps.timely

data class Exits(val posit:Int, val plats: String, val exits: String, val esclators:String, val stairs:String, val lifts:String, val walks:String)
