/*
 * Orders Points ascending by posit through compareValues.
 */
package ax.acrossapps.timely

//排序route用
class RouteDescRunasyncComparator : Comparator<Points> {

    override fun compare(n1: Points, n2: Points): Int {
        return compareValues(n1.posit,n2.posit)
    }
}
