/*
 * Orders Singles ascending by fulls; a null fulls comes first.
 */
package ax.acrossapps.timely

class RunbatchFullsComparator : Comparator<Singles> {
    override fun compare(first: Singles, second: Singles): Int {
        return compareValues(first.fulls, second.fulls)
    }
}
