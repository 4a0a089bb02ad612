/*
 * Wraps a response in which data.routes is a nullable array of route strings with a private
 * setter.
 */
package ax.acrossapps.timely

class GMB_list {
    lateinit var data: Results

    class Results {
        var routes: Array<String>? = null
            private set
    }
}
