/*
 * Immutable value holding a route's group, bound and service type.
 */
package ax.acrossapps.timely

data class UpDest(

    val route:String,
    val rtgp:String,
    val bound: String,
    val sv:String,
    val via:String,
    val sc:String,
    val se:String
)
