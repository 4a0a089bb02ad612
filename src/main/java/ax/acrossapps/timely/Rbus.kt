/*
 * Wraps an array of Results, each with five string fields.
 */
package ax.acrossapps.timely

class Rbus {
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var data: Array<Results>
    class Results {
        val route: String=""
        val back: String=""
        val font: String=""
        val alt: String=""
        val fare: String=""
    }
}
