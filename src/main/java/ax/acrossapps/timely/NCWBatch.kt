package ax.acrossapps.timely

/**
 * Gson model of the batch stop-eta reply for Citybus and NLB stops.
 */
class NCWBatch {
    /**
     * Stays null until filled, so callers must null-check before iterating.
     */
    var data: Array<Results>? = null
    class Results {
        val route: String = ""
        val dest: String = ""
        /**
         * Callers check it against both "" and null.
         */
        val eta: String? = ""
        val data_timestamp: String = ""
    }
}
