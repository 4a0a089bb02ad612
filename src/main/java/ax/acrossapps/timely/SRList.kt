/*
 * Holds a response whose data array lists results, each eight strings that default to empty.
 */
package ax.acrossapps.timely

class SRList (
){
    lateinit var data: Array<Result>
    class Result{
        val loc : String = ""
        val route : String = ""
        val ptc : String = ""
        val pte : String = ""
        val back : String = ""
        val font : String = ""
        val glat : String = ""
        val glng : String = ""
    }
}
