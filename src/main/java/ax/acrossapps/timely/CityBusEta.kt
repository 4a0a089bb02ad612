package ax.acrossapps.timely

/**
 * Gson model of a Citybus eta reply that is a top-level JSON array, so the class itself is the list.
 */
class CityBusEta : ArrayList<CityBusEta.Results>() {
    class Results {
        /**
         * eta and rmkE are times in "yyyy-MM-dd'T'HH:mm:ss+08:00" form; rmkC is shown as the remark.
         */
        val dir: String = ""
        val eta: String = ""
        val rmkE: String = ""
        val rmkC: String = ""
    }
}
