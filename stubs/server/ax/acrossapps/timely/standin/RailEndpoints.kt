/* Stand-in endpoints: see StandIn.kt. */
package ax.acrossapps.timely.standin

fun railEndpoints(s: StandIn) {
}
