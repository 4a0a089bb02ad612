/*
 * Holds a data array of Result records, each carrying five string fields.
 */
package ax.acrossapps.timely

class Gs {

    lateinit var data: Array<Result>

    class Result {
        val gdes = ""
        val left = ""
        val right = ""
        val fare = ""
        val holiday = ""
    }
}
