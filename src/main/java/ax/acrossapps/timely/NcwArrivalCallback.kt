/*
 * Turns an NCWBatch JSON reply into Singles rows and appends them to the activity's cums list.
 * Every record with a non-empty eta becomes one row, with no duplicate check. Display fields come
 * from the first gdes entry whose first field equals the record's route. The colour string comes
 * from the constructor. Only code 200 is parsed; other codes are logged.
 */
package ax.acrossapps.timely

import android.util.Log
import com.google.gson.Gson
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.floor
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class NcwArrivalCallback(private val gdes: Array<String>?, private val activity: MainActivity, private val color: String?): Callback {
    override fun onFailure(call: Call, e: IOException) {
        Log.e("查詢失敗", e.toString())
    }
    override fun onResponse(call: Call, responses: Response) {
        if (responses.code == 200) {
            val ft = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.CHINA)
            val body = responses.body?.string()
            val gson = Gson()
            if (body != null) {
                val kb = gson.fromJson(body, NCWBatch::class.java)
                for (i in kb.data!!.indices) {
                    val rs = kb.data!![i]
                    val sd1 = SimpleDateFormat("HH:mm")
                    val sd2 = SimpleDateFormat("ss")
                    if (rs.eta != "" && rs.eta != null) {
                        var bg = "FFFFFF"
                        var fg = "000000"
                        var km = "0.00"
                        var nm = ""
                        // Match the route against the "-" separated entries
                        for (g in gdes!!) {
                            val gs = g.split("-")
                            // Entries need at least six fields, since fields 0 to 3 and 5 are
                            // read; without a match the defaults above stay.
                            if (gs[0] == rs.route) {
                                bg = gs[1]
                                fg = gs[2]
                                km = gs[3]
                                nm = gs[5]
                                break
                            }
                        }
                        // A null color becomes the string "null". Minutes truncate via Long
                        // division before floor: eta 10:02:59 with timestamp 10:00:00 gives 179000
                        // / 60000 = 2, shown as "2.0".
                        activity.cums.add(Singles(ft.parse(rs.eta)!!.time, rs.route, bg, fg, km, nm, rs.dest,"", color.toString(), "", sd1.format(ft.parse(rs.eta)!!), sd2.format(ft.parse(rs.eta)!!),
                            floor(((ft.parse(rs.eta)!!.time - ft.parse(rs.data_timestamp)!!.time) / 60000).toDouble()).toString(), ""))
                    }
                }
            }
        } else if (!responses.isSuccessful) {
            Log.e("伺服器錯誤", responses.code.toString() + " " + responses.message)
        } else {
            Log.e("其他錯誤", responses.code.toString() + " " + responses.message)
        }
        // Closing releases the response even when the code was not 200.
        responses.close()
    }
}
