/*
 * Wraps an array of records whose fields, such as route, bound, stop, latitude and longitude, are
 * all strings.
 */
package ax.acrossapps.timely

class PETA {
    /**
     * Reading data before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var data:Array<Resultss>
    class Resultss {
          val route:String = ""
     val rtgp:String = ""
      val bound:String = ""
      val seq1:String = ""
     val mode:String = ""
     val lat:String = ""
    val lng:String = ""
    val stop1:String = ""
   val sc:String = ""
    val se:String = ""
     val jd:String = ""
     val c:String = ""
    }
}
