package ax.acrossapps.timely

/**
 * Holds a parsed stop list response: data is an array of Results, each a stop with its ids, names,
 * coordinates and flags, all strings defaulting to empty.
 */
class Tops {

    lateinit var data: Array<Results>
    class Results{
        val star: String = ""
        val sid:String = ""
        val sc:String = ""
        val se:String = ""
        val lat:String = ""
        val lng:String = ""
        val nearby:String = ""
        val gmb:String = ""
        val grt:String = ""
        val bearing:String = ""
        val night:String = ""
    }
}
