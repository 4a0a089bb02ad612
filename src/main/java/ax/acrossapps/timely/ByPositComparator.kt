/*
 * Orders Points in ascending order of posit, for use in sorting.
 */
package ax.acrossapps.timely

import kotlin.comparisons.compareValues

class ByPositComparator : Comparator<Points> {
    override fun compare(o1: Points, o2: Points): Int {
        return compareValues(o1.posit, o2.posit)
    }

}
