/*
 * Orders MTRThrees ascending by posit, the same as PositComparator.
 */
package ax.acrossapps.timely

class RunAsyncPositComparator : Comparator<MTRThrees>{
    override fun compare(o: MTRThrees, o1: MTRThrees): Int = compareValues(o.posit,o1.posit)
}
