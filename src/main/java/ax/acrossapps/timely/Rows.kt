/*
 * Holds one saved code's title, code text and hex color.
 */
package ax.acrossapps.timely

data class Rows (val titles: String, val codes: String, val color: String)
