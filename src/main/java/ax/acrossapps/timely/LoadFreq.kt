/*
 * Holds a data array of frequency rows, each with read-only fields defaulting to empty or zero.
 */
package ax.acrossapps.timely

class LoadFreq {
    class Results {
        val zid: String = ""
        val freq: Int = 0
        val days: String = ""
        val seq: String = ""
        val start: String = ""
        val end: String = ""
    }

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var data: Array<Results>
}
