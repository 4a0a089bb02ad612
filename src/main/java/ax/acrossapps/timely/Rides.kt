/*
 * Wraps an array of results, each holding modes and dest text.
 */
package ax.acrossapps.timely

class Rides {
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var data: Array<Results>
    class Results {
        val modes: String = ""
        val dest: String = ""
    }
}
