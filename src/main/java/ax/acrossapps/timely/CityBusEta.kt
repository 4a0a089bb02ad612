package ax.acrossapps.timely

import com.google.gson.annotations.SerializedName

/**
 * Gson model of a Citybus v2 eta reply, which holds its rows in "data". It is Iterable, not a Collection, so Gson reads
 * it field by field, and its callers' isEmpty() and filter { } go through those rows.
 */
class CityBusEta : Iterable<CityBusEta.Results> {
    val data: List<Results> = listOf()

    fun isEmpty() = data.isEmpty()

    override fun iterator() = data.iterator()

    class Results {
        /**
         * eta and rmkE (the reply's data_timestamp) are times in "yyyy-MM-dd'T'HH:mm:ss+08:00" form; rmkC (rmk_tc) is
         * shown as the remark.
         */
        val dir: String = ""
        val eta: String = ""
        @SerializedName("data_timestamp")
        val rmkE: String = ""
        @SerializedName("rmk_tc")
        val rmkC: String = ""
    }
}
