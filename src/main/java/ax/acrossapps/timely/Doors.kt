/*
 * A data holder whose data array of Results rows must be assigned before it is read.
 */
package ax.acrossapps.timely

class Doors {
    class Results {
        val line: String = ""
        val station: String = ""
        val sc: String = ""
        val se: String = ""
        val exit: String = ""
        val doors: String = ""
    }
    lateinit var data: Array<Results>
}
