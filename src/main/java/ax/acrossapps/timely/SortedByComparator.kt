/*
 * Orders Points items by ascending posit, using Kotlin's compareValues.
 */
package ax.acrossapps.timely

class SortedByComparator : Comparator<Points>
{
    override fun compare(a: Points, b: Points): Int
    {
        return compareValues(a.posit, b.posit)
    }
}
