/*
 * Wraps rows of codes, destination and fares; data is lateinit and throws if read unset.
 */
package ax.acrossapps.timely

class MTRCSV {
    lateinit var data: Array<Results>

    class Results {
        val fromcode: String = ""
        val tocode: String = ""
        val destination: String = ""
        val octopus_adult: String = ""
        val octopus_child: String = ""
    }
}
