package ax.acrossapps.timely

/**
 * Gson model of the observatory's current weather report (rhrread).
 */
class Outside {
    class Values {
        val value: Int = 0
    }
    class Readings {
        lateinit var data: Array<Values>
    }
    lateinit var icon: Array<Int>
    lateinit var temperature: Readings
    lateinit var humidity: Readings
    val updateTime: String = ""
}
