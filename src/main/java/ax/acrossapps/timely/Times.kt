/*
 * Gson model of the stop list that Timelist.runasync parses.
 */
package ax.acrossapps.timely

class Times {

    lateinit var data: Array<Results>

    class Results {
        val stopname: String = ""
        var eta: String = ""

    }

}
