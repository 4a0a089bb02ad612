/*
 * Holds one ferry entry; FerryAdapter splits its comma-separated fields.
 */
package ax.acrossapps.timely

data class Ferrys(
    val posit: Int,
    val fid: String,
    val bound: String,
    val gptc: String,
    val gpte: String,
    val ptc: String,
    var pte: String,
    var gtype: String,
    var gtime: String
)
