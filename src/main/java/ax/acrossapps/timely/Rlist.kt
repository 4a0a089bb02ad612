/*
 * One route's text values: route, back, font, alt and fare.
 */
package ax.acrossapps.timely

data class Rlist (val route: String, val back: String, val font: String, val alt: String, val fare: String)
