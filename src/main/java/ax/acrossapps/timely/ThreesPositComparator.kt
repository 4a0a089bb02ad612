/*
 * Orders Threes items by ascending posit, using compareValues.
 */
package ax.acrossapps.timely

import java.util.Comparator

class ThreesPositComparator : Comparator<Threes> {
  override fun compare(a: Threes, b: Threes) = compareValues(a.posit, b.posit)
}
