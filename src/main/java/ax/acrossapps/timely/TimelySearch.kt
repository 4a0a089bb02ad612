/*
 * Holds a parsed route search response: data is an array of Result, each a route with its names,
 * colours, service type and coordinates, all kept as strings.
 */
package ax.acrossapps.timely

class TimelySearch {

    /**
     * lateinit: reading data before Gson has filled it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var data: Array<Result>
    class Result{
        val tdid:String = ""
        val route:String = ""
        val rtgp:String = ""
        val bound1:String = ""
        val bound2:String = ""
        val circular:String = ""
        val rmkc:String = ""
        val rmke:String = ""
        val svtype:String = ""
        val toc:String = ""
        val toe:String = ""
        val color:String = ""
        val font:String = ""
        val oppo:String = ""
        val normal:String = ""
        val timelist:String = ""
        val valid:String = ""
        val bdestc:String = ""
        val bdeste:String = ""
        val nearby:String = ""
        val lat:String = ""
        val lng:String = ""
    }
}
