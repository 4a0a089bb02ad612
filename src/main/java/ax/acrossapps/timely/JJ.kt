/*
 * Wraps an array of three-field text records; data must be assigned before any read.
 */
package ax.acrossapps.timely

class JJ {
    lateinit var data: Array<Results>
    class Results{
        val jid: String = ""
        val stop_c: String = ""
        val line: String = ""
    }
}
