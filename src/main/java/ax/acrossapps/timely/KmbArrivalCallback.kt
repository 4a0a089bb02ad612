/*
 * Turns a KMBBatch JSON reply into Singles rows and appends them to the activity's cums list. Each
 * record with a non-empty eta is skipped if its route|eta key was seen earlier in the same reply.
 * Otherwise it takes display fields from the first matching gdes entry, or defaults if none match.
 * Its eta is then formatted as a clock time, seconds and whole minutes after data_timestamp.
 * Responses other than 200 are only logged.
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

/**
 * gdes must be non-null whenever any record has an eta, or the !! in the matching loop throws.
 */
class KmbArrivalCallback(private val gdes: Array<String>?, private val activity: MainActivity) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        Log.e("查詢失敗", e.toString())
    }
    override fun onResponse(call: Call, responses: Response) {
        // Only 200 is parsed; other 2xx codes such as 204 reach the last branch and are just
        // logged.
        if (responses.code == 200) {
            val ft = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.CHINA)
            val body = responses.body?.string()
            val gson = Gson()
            if (body != null) {
                val kb = gson.fromJson(body, KMBBatch::class.java)
                // Route and ETA pairs already added, to skip duplicates
                val kb1 = arrayOfNulls<String>(500)
                for (i in kb.data!!.indices) {
                    val rs = kb.data!![i]
                    val sdf1 = SimpleDateFormat("HH:mm")
                    val sdf2 = SimpleDateFormat("ss")
                    if (rs.eta != "" && rs.eta != null) {
                        if (kb1.contains(rs.route + "|" + rs.eta)) {
                        } else {
                            var bg = "FFFFFF"
                            var fg = "000000"
                            var km = "0.00"
                            var nm = ""
                            // Match route, direction and service type against the "-" separated entries
                            for (g in gdes!!) {
                                val gs = g.split("-")
                                // Each entry needs at least nine "-" fields with a numeric ninth,
                                // or the indexing or toInt throws; if nothing matches, the
                                // defaults above stay.
                                if (gs[0] == rs.route && gs[6] == rs.dir && gs[8].toInt() == rs.service_type) {
                                    bg = gs[1]
                                    fg = gs[2]
                                    km = gs[3]
                                    nm = gs[5]
                                    break
                                }
                            }
                            // Any locale whose language is zh gets dest_tc, whatever its country;
                            // all others get dest_en.
                            val dest = if (Locale.getDefault().language == "zh") rs.dest_tc else rs.dest_en
                            // Minutes use Long division before floor, so they truncate toward
                            // zero: eta 10:05:30 with timestamp 10:00:00 gives 330000 / 60000 = 5,
                            // shown as "5.0". An eta 30 s before the timestamp gives "0.0". HH:mm
                            // and ss use the default time zone.
                            activity.cums.add(Singles(ft.parse(rs.eta)!!.time, rs.route, bg, fg, km, nm, dest, "", "FF0000", "", sdf1.format(ft.parse(rs.eta)!!), sdf2.format(ft.parse(rs.eta)!!), floor(((ft.parse(rs.eta)!!.time - ft.parse(rs.data_timestamp)!!.time) / 60000).toDouble()).toString(), ""))
                            // The key is stored at the record's own index, so the contains check
                            // sees every key added so far.
                            kb1[i] = rs.route + "|" + rs.eta
                        }
                    }
                }
            }
        } else if (!responses.isSuccessful) {
            Log.e("伺服器錯誤", responses.code.toString() + " " + responses.message)
        } else {
            Log.e("其他錯誤", responses.code.toString() + " " + responses.message)
        }
        responses.close()
    }
}
