package ax.acrossapps.timely

class RecordDelaysComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        // Both items must be Records; anything else throws ClassCastException.
        val aa : Records = o1 as Records
        val bb : Records = o2 as Records
        return compareValues(aa.timerecord, bb.timerecord)
    }
}
