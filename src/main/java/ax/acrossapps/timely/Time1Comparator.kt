/*
 * Orders Threes ascending by time1, with a null time1 first.
 */
package ax.acrossapps.timely

class Time1Comparator : Comparator<Threes> {
    override fun compare(first: Threes, second: Threes): Int {
        return compareValues(first.time1, second.time1)
    }
}
