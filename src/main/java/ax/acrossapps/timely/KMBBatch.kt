/*
 * Holds an optional array of records, each with an integer service type, settable only inside the
 * record, and six text fields.
 */
package ax.acrossapps.timely

class KMBBatch {
    var data: Array<Results>? = null
    class Results{
        var service_type: Int = 0
            private set
        val route: String = ""
        val dir: String = ""
        val dest_tc: String = ""
        val dest_en: String = ""
        val eta: String = ""
        val data_timestamp: String = ""

    }
}
