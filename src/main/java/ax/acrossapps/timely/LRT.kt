/*
 * Holds an integer status and an optional array of platforms, each carrying an id and an optional
 * list of route entries.
 */
package ax.acrossapps.timely

class LRT {
    var platform_list: Array<Results>? = null
    var status: Int = 0

    class Results{
        var platform_id: Int = 0
        var route_list: Array<Rs>? = null

        class Rs{
            val route_no: String = ""
            var train_length: Int = 0
                private set
            val time_en: String = ""
        }
    }

}
