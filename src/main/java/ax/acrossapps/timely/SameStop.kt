/*
 * Holds a data array of Results, each five strings that default to empty.
 */
package ax.acrossapps.timely

class SameStop {
    lateinit var data: Array<Results>
    class Results{
        val sid: String = ""
        val group: String = ""
        val stop1: String = ""
        val stop2: String = ""
        val grt: String = ""
    }
}
