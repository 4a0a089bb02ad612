/*
 * Holds an array of Results records, each a fixed set of string fields that start as "".
 */
package ax.acrossapps.timely

class GMB{
    /**
     * Reading this before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var data: Array<Results>

    class Results{
        val blur: String = ""
        val route: String = ""
        val aptc: String = ""
        val apte: String = ""
        val bptc: String = ""
        val bpte: String = ""
        val overnight: String = ""
        val rc: String = ""
        val re: String = ""
        val terminus: String = ""
        val c2b: String = ""
    }
}
