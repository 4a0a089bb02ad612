package ax.acrossapps.timely

/**
 * Holder for a response whose data array holds Results records of route identifiers, colours,
 * terminus and other text, all as strings defaulting to empty.
 */
class PreGMB{
    lateinit var data: Array<Results>
    class Results {
        val gid: String = ""
        val route: String = ""
        val c2b: String = ""
        val aptc: String = ""
        val bptc: String = ""
        val apte: String = ""
        val bpte: String = ""
        val color: String = ""
        val rc: String = ""
        val re: String = ""
        val terminus: String = ""
    }
}
