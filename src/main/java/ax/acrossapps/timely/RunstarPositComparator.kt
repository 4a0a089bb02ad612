/*
 * Orders Threes items by ascending posit; a non-Threes item fails the cast.
 */
package ax.acrossapps.timely

import java.util.Comparator

class RunstarPositComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T) = compareValues((o1 as Threes).posit, (o2 as Threes).posit)
}
