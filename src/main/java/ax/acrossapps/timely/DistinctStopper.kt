/*
 * Holds a mutable name that starts as an empty string.
 */
package ax.acrossapps.timely

class DistinctStopper(toString: String) {
    var name = ""
}
