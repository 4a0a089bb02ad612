/*
 * Holds an array of Results, each with string fields defaulting to empty; reading data before it
 * is assigned throws UninitializedPropertyAccessException.
 */
package ax.acrossapps.timely

class FindBus {
    lateinit var data: Array<Results>

    class Results {
        val aid: String = ""
        val id: String = ""
        val fleet: String = ""
        val regno: String = ""
        val color: String = ""
        val depot: String = ""
        val sch: String = ""
        val information: String = ""
        val rt: String = ""
        val rtgp: String = ""
        val entry: String = ""
    }
}
