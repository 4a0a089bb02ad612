/*
 * Orders Lights ascending by posit, for use with sort calls.
 */
package ax.acrossapps.timely

class LightsByPosit: java.util.Comparator<Lights> {
    override fun compare(p0: Lights, p1: Lights): Int {
        return compareValues(p0.posit, p1.posit)
    }

}
