/*
 * Holds one row for the route grid; posit keeps its original list position.
 */
package ax.acrossapps.timely

data class Sus(val posit: Int, var route: String, var back: String, var font: String, var dest_tc: String, var dest_en: String, var fare: String)
