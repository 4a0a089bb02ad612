/*
 * Row of fare text: fixed row and des, with mutable fare and validfrom.
 */
package ax.acrossapps.timely

data class FareRow(
        val row: String,
        val des: String,
        var fare: String,
        var validfrom: String
)
