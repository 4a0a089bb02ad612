/* Stand-in endpoints: see StandIn.kt. */
package ax.acrossapps.timely.standin

fun homeEndpoints(s: StandIn) {
}
