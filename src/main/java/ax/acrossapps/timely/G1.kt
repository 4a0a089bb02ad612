/*
 * Holds an array of Results records, each carrying route fields plus six numbered slots of codes,
 * times, secs and integer diffs. Results has only a no-argument constructor with defaults, so
 * every field starts as "" or 0.
 */
package ax.acrossapps.timely

class G1{
    /**
     * Must be assigned before its first read, or the read throws
     * UninitializedPropertyAccessException.
     */
    lateinit var data: Array<Results>

    class Results{
        val route: String = ""
        // diff1 to diff6 are readable everywhere but writable only inside Results, which never
        // writes them itself.
        var diff1: Int = 0
            private set
        var diff2: Int = 0
        private set
        var diff3: Int = 0
        private set
        var diff4: Int = 0
        private set
        var diff5: Int = 0
        private set
        var diff6: Int = 0
        private set
        val rid: String = ""
        val rsq: String = ""
        val color: String = ""
        val ptc: String = ""
        val pte: String = ""
        val rc1: String = ""
        val rc2: String = ""
        val rc3: String = ""
        val rc4: String = ""
        val rc5: String = ""
        val rc6: String = ""
        val re1: String = ""
        val re2: String = ""
        val re3: String = ""
        val re4: String = ""
        val re5: String = ""
        val re6: String = ""
        val time1: String = ""
        val time2: String = ""
        val time3: String = ""
        val time4: String = ""
        val time5: String = ""
        val time6: String = ""
        val sec1: String = ""
        val sec2: String = ""
        val sec3: String = ""
        val sec4: String = ""
        val sec5: String = ""
        val sec6: String = ""
        val terminus: String = ""
    }
}
