/*
 * Orders Lines ascending by posit, for use with sort calls.
 */
package ax.acrossapps.timely

class LinesByPosit: java.util.Comparator<Lines> {
    override fun compare(p0: Lines, p1: Lines): Int {
        return compareValues(p0.posit, p1.posit)
    }

}
