/*
 * Wraps optional results, each with a read-only success count defaulting to zero.
 */
package ax.acrossapps.timely

class Successs {
    class Results {
        var success = 0
            private set
    }

    var data: Array<Results>? = null
}
