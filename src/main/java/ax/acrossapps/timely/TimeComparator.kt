package ax.acrossapps.timely

/**
 * MTRThrees comparator by time1
 *
 * @constructor Create empty Time comparator
 */
class TimeComparator: Comparator<MTRThrees>{
    /**
     * Sorts ascending by time1, using its natural ordering.
     */
    override fun compare(o: MTRThrees, o1: MTRThrees): Int = compareValues(o.time1,o1.time1)
}
