/*
 * Groups result records, each holding four read-only fields fixed at defaults.
 */
package ax.acrossapps.timely

class LRTs {
    class Results {
        val stop1 = 0
        val ac = ""
        val ae = ""
        val sv2 = ""
    }

    /**
     * Reading this before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var data: Array<Results>
}
