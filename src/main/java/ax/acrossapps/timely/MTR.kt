/*
 * Models a Gson-parsed JSON reply: a numeric status plus one result whose field rs splits entries
 * into UP and DOWN arrays of destination, platform, route and time strings.
 */
package ax.acrossapps.timely

import com.google.gson.annotations.SerializedName

class MTR {
    var status = 0
    /**
     * Stays null when the reply has no data key, so callers must null-check before reaching rs.
     */
    var data: Result? = null

    class Result {
        /**
         * Gson fills rs from the key "rs" or from any one of these alternate keys, so one class
         * reads replies keyed by any listed code; if one object carries several matching keys, the
         * last one Gson reads wins.
         */
        @SerializedName(
            value = "rs",
            alternate = ["TWL-CEN", "TWL-ADM", "TWL-TST", "TWL-JOR", "TWL-YMT", "TWL-MOK", "TWL-PRE", "TWL-SSP", "TWL-CSW", "TWL-LCK", "TWL-MEF", "TWL-LAK", "TWL-KWF", "TWL-KWH", "TWL-TWH", "TWL-TSW", "TKL-NOP", "TKL-QUB", "TKL-YAT", "TKL-TIK", "TKL-TKO", "TKL-HAH", "TKL-LHP", "TKL-POA", "TCL-HOK", "TCL-KOW", "TCL-OLY", "TCL-NAC", "TCL-LAK", "TCL-TSY", "TCL-SUN", "TCL-TUC", "AEL-HOK", "AEL-KOW", "AEL-TSY", "AEL-AIR", "AEL-AWE", "TML-WKS", "TML-MOS", "TML-HEO", "TML-TSH", "TML-SHM", "TML-CIO", "TML-STW", "TML-CKT", "TML-TAW", "TML-HIK", "TML-DIH", "TML-KAT", "TML-SUW", "TML-TKW", "TML-HOM", "TML-HUH", "TML-ETS", "TML-AUS", "TML-NAC", "TML-MEF", "TML-TWW", "TML-KSR", "TML-YUL", "TML-LOP", "TML-TIS", "TML-SIH", "TML-TUM", "EAL-ADM", "EAL-EXC", "EAL-HUH", "EAL-MKK", "EAL-KOT", "EAL-TAW", "EAL-SHT", "EAL-FOT", "EAL-RAC", "EAL-UNI", "EAL-TAP", "EAL-TWO", "EAL-FAN", "EAL-SHS", "EAL-LOW", "EAL-LMC", "SIL-ADM", "SIL-OCP", "SIL-WCH", "SIL-LET", "SIL-SOH", "ISL-CHW", "ISL-HFC", "ISL-SKW", "ISL-SWH", "ISL-TAK", "ISL-QUB", "ISL-NOP", "ISL-FOH", "ISL-TIH", "ISL-CAB", "ISL-WAC", "ISL-ADM", "ISL-CEN", "ISL-SHW", "ISL-SYP", "ISL-HKU", "ISL-KET", "KTL-TIK", "KTL-YAT", "KTL-LAT", "KTL-KWT", "KTL-NTK", "KTL-KOB", "KTL-CHH", "KTL-DIH", "KTL-WTS", "KTL-LOF", "KTL-SKM", "KTL-KOT", "KTL-PRE", "KTL-MOK", "KTL-YMT", "KTL-HOM", "KTL-WHA", "DIL-SUN", "DIL-DIS"]
        )
        var rs: rstop? = null

        class rstop {
            var UP: Array<Ups>? = null
            var DOWN: Array<Downs>? = null

            /**
             * Ups and Downs hold the same four strings, defaulting to empty when a key is absent;
             * time stays raw text.
             */
            class Ups {
                var dest: String = ""
                var plat: String = ""
                var route: String = ""
                var time: String = ""
            }

            class Downs {
                var dest: String = ""
                var plat: String = ""
                var route: String = ""
                var time: String = ""
            }
        }
    }
}
