/*
 * Immutable value holder for nine string fields, compared and hashed by value as a data class,
 * with no parsing or checks.
 */
package ax.acrossapps.timely

data class Flist(val fromcode: String,
                 val tocode: String,
                 val dests: String,
                 val fare_mtr: String,
                 val fare_bus: String,
                 val route_bus: String,
                 val back_bus: String,
                 val font_bus: String,
                 val rider: String)
