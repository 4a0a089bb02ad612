/*
 * Wraps a lateinit array of Results, and reading data before it is assigned throws an exception.
 */
package ax.acrossapps.timely

class RSVs {
    lateinit var data: Array<Results>

    class Results {
        val route:String = ""
        val sv:String = ""
    }
}
