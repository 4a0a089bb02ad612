/*
 * One ride's details: six text fields and an integer total.
 */
package ax.acrossapps.timely

data class RideA (val lines: String, val transfer: String, val travels: String, val doors: String, val ways: String, val exit: String, val total: Int)
