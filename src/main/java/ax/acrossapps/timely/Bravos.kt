/*
 * Wraps an array of Results, each carrying co and stop; data must be assigned before it is read.
 */
package ax.acrossapps.timely

class Bravos {
    lateinit var data: Array<Results>

    class Results {
        val co = ""
        val stop = ""
    }
}
