package ax.acrossapps.timely

/**
 * Gson model of the jsonRides.php reply: one result per exit, with "|"-separated transfer, travels,
 * doors and ways lists.
 */
class jsonRides {
    lateinit var data: Array<Results>
    class Results {
        val line: String = ""
        val transfer: String = ""
        val travels: String = ""
        val doors: String = ""
        val ways: String = ""
        val exit: String = ""
        val total: Int = 0
    }
}
