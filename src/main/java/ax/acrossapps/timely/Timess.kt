/*
 * One row of the list: the stop name and its ETA text.
 */
package ax.acrossapps.timely

/**
 * position is the entry's index in the response data.
 */
data class Timess(val position:Int,val stopname:String, val eta:String)
