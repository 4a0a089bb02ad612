/* Stand-in endpoints: see StandIn.kt. */
package ax.acrossapps.timely.standin

fun boardEndpoints(s: StandIn) {
}
