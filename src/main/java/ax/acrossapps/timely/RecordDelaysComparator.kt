package ax.acrossapps.timely

class RecordDelaysComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        // Both items must be Records; anything else throws ClassCastException.
        val aa : Records = o1 as Records
        val bb : Records = o2 as Records
        // The delay is the sixth joined field; a record without one sorts first.
        return compareValues(aa.timerecord.split("|").getOrNull(5)?.toDoubleOrNull(), bb.timerecord.split("|").getOrNull(5)?.toDoubleOrNull())
    }
}
