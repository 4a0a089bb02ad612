/*
 * Gson model: a lateinit data array of string-only fare rows.
 */
package ax.acrossapps.timely

class BBIraw {
    class Results {
        val route_b = ""
        val back = ""
        val font = ""
        val ptc = ""
        val pte = ""
        val dmode = ""
        val amount = ""
        val min = ""
    }
    lateinit var data: Array<Results>
}
