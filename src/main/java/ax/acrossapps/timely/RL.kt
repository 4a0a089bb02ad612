package ax.acrossapps.timely

/**
 * Holder for a route-list response: a data array of Results with route, id, sequence, colour,
 * font, hide and timelist strings, each defaulting to empty.
 */
class RL {
    lateinit var data: Array<Results>

    class Results {
        val route: String = ""
        val gdes: String = ""
        val rid: String = ""
        val rsq: String = ""
        val dc: String = ""
        val de: String = ""
        val color: String = ""
        val font: String = ""
        val hide: String = ""
        val timelist: String = ""
    }
}
