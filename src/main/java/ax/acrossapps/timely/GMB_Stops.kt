/*
 * Models a nested response in which data.route_stops is an array of stops, each with stop_seq,
 * stop_id, name_tc and name_en.
 */
package ax.acrossapps.timely

class GMB_Stops {
    lateinit var data: Resultss

    class Resultss {
        lateinit var route_stops: Array<Results>

        class Results {
            var stop_seq = 0
                private set
            var stop_id = 0
                private set
            val name_tc: String? = ""
            val name_en: String? = ""
        }
    }
}
