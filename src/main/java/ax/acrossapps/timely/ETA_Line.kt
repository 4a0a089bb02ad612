package ax.acrossapps.timely

/**
 * Holds a data array of Results rows with four string fields.
 */
class ETA_Line {
    class Results {
        val line: String = ""
        val station: String = ""
        val sc: String = ""
        val se: String = ""
    }
    lateinit var data: Array<Results>
}
