/*
 * Orders LineB ascending by posit, for use with sort calls.
 */
package ax.acrossapps.timely

class LineBByPosit: java.util.Comparator<LineB> {
    override fun compare(p0: LineB, p1: LineB): Int {
        return compareValues(p0.posit, p1.posit)
    }

}
