package ax.acrossapps.timely

/**
 * Holds an array of Results rows, each a set of string fields that default to empty.
 */
class ERL {
    class Results {
        val route: String = ""
        val gdes: String = ""
        val dc: String = ""
        val de: String = ""
        val color: String = ""
        val font: String = ""
        val hide: String = ""
    }
    lateinit var data: Array<Results>
}
