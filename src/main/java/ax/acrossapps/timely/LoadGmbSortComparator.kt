/*
 * Orders Threes ascending by posit; compareValues puts null first.
 */
package ax.acrossapps.timely

class LoadGmbSortComparator: Comparator<Threes> {
    override fun compare(first: Threes, second: Threes): Int {
        return compareValues(first.posit, second.posit)
    }
}
