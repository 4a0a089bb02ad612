/* Stand-in endpoints: see StandIn.kt. */
package ax.acrossapps.timely.standin

fun adminEndpoints(s: StandIn) {
}
