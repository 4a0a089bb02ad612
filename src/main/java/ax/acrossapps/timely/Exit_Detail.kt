/*
 * Holds an array of result entries, each a set of text fields that default to empty strings.
 */
package ax.acrossapps.timely

class Exit_Detail {
    lateinit var data : Array<Results>
    class Results {

        val platform : String = ""
        var exits : String = ""
        var esclator : String =""
        val stair : String = ""
        val lift : String = ""
        val walk : String =""
    }
}
