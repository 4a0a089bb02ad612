/*
 * Holds a lateinit array of Results, each four strings defaulting empty.
 */
package ax.acrossapps.timely

class DEST {
    lateinit var data:Array<Results>

    class Results {
        val via: String = ""
        val sc: String = ""
        val se: String = ""
        val gc: String = ""
    }
}
