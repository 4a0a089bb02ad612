/*
 * Orders MTRThrees ascending by posit through compareValues.
 */
package ax.acrossapps.timely

class PositComparator : Comparator<MTRThrees>{
    override fun compare(o: MTRThrees, o1: MTRThrees): Int = compareValues(o.posit,o1.posit)
}
