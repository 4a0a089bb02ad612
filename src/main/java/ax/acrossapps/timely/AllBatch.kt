/*
 * Gson model holding a data array of mode/stop/seq entries and gdes strings.
 */
package ax.acrossapps.timely

class AllBatch {
    class Results {
        val mode = ""
        val stop = ""
        val seq = ""
    }
    var data: Array<Results>? = null
    var gdes: Array<String>? = null
}
