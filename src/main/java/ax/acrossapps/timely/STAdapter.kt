/*
 * Pairs a gdes string with a times string as one immutable data class value.
 */
package ax.acrossapps.timely

data class STAdapter(
    val gdes: String,
    val times: String,
)
