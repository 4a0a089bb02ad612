/*
 * Turns one OkHttp reply about live bus times into up to three display slots on the shared
 * MyAdapter. onResponse parses the JSON body into MTRB with Gson and takes routeStatusTime as the
 * base clock. It then finds the stop whose busStopId equals stop and, for each of that stop's
 * first three buses, fills a clock time, a seconds value, a time-left text and a bus-number remark
 * into adapter fields numbered 1 to 3. Slots beyond the number of buses are blanked so values from
 * an earlier reply do not stay. The callback only assigns adapter fields and does not itself
 * trigger any redraw.
 */
package ax.acrossapps.timely

import android.util.Log
import com.google.gson.Gson
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * stop is compared with each busStopId; seq "0" picks the departure fields of each bus and any
 * other value picks the arrival fields; adapter receives every result.
 */
class ArrivalTimeAndBusCallback(
    private val stop: String,
    private val seq: String,
    private val adapter: MyAdapter
) :
    Callback {
    /**
     * A failed call is only logged, so the adapter keeps whatever the previous reply put there.
     */
    override fun onFailure(call: Call, e: IOException) {
        Log.e("查詢失敗", "$e")
    }

    /**
     * Only a 200 reply is parsed. Other non-2xx codes, and 2xx codes other than 200, are logged
     * under two different tags. close() is reached after each of these branches completes
     * normally.
     */
    override fun onResponse(call: Call, responses: Response) {
        if (responses.code == 200) {
            // string() reads the whole body, and a null body skips all parsing.
            val text = responses.body?.string()
            if (text != null) {
                val mtrb: MTRB =
                    Gson().fromJson(text, MTRB::class.java)
                // The status time has minute precision, so current is the epoch milliseconds at
                // the start of that minute in the device's default time zone.
                val pok = SimpleDateFormat("yyyy'/'MM'/'dd HH:mm", Locale.CHINA)
                val current = pok.parse(mtrb.routeStatusTime!!).time
                // Any routeStatus other than "0" leaves every adapter slot untouched.
                if (mtrb.routeStatus == "0") {
                    // All stops are scanned; if two share the stop id, the later one's values
                    // overwrite the earlier's.
                    for (i: Int in mtrb.busStop!!.indices) {
                        if (mtrb.busStop!![i].busStopId == stop) {
                            // At most three buses are shown
                            for (j: Int in mtrb.busStop!![i].bus!!.indices.take(3)) {
                                // The offset in seconds and its ready-made text come from the same
                                // bus entry, either both departure or both arrival.
                                val (seconds, left) =
                                    if (seq == "0") arrayOf(
                                        mtrb.busStop!![i].bus!![j].departureTimeInSecond,
                                        mtrb.busStop!![i].bus!![j].departureTimeText
                                    )
                                    else arrayOf(
                                        mtrb.busStop!![i].bus!![j].arrivalTimeInSecond,
                                        mtrb.busStop!![i].bus!![j].arrivalTimeText
                                    )
                                // Dividing and multiplying by 1000 truncates current to whole
                                // seconds before the offset is added. For example, a status time
                                // of 14:30 and seconds = 95 give 14:31:35.
                                val time = 1000 * (current / 1000 + seconds.toLong())
                                val departure = Date(time)
                                // These formatters also use the default time zone, so the shown
                                // clock matches routeStatusTime's wall clock plus the offset. For
                                // 14:31:35, at is "14:31" and asec is "35".
                                val sdf1 = SimpleDateFormat("HH:mm")
                                val sdf2 = SimpleDateFormat("ss")
                                val at = sdf1.format(departure)
                                val asec = sdf2.format(departure)
                                val armk = "F/N: ${mtrb.busStop!![i].bus!![j].busId}"
                                // j is only ever 0, 1 or 2 because of take(3), so each bus lands
                                // in its own numbered slot.
                                when (j) {
                                    0 -> {
                                        adapter.atime1 = at
                                        adapter.asec1 = asec
                                        adapter.aleft1 = left
                                    }
                                    1 -> {
                                        adapter.atime2 = at
                                        adapter.asec2 = asec
                                        adapter.aleft2 = left
                                    }
                                    2 -> {
                                        adapter.atime3 = at
                                        adapter.asec3 = asec
                                        adapter.aleft3 = left
                                    }
                                }
                                // Scheduled departures are marked with an asterisk
                                if (mtrb.busStop!![i].bus!![j].isScheduled == "1") {
                                    when (j) {
                                        0 -> {
                                            adapter.armk1 = "*$armk"
                                        }
                                        1 -> {
                                            adapter.armk2 = "*$armk"
                                        }
                                        2 -> {
                                            adapter.armk3 = "*$armk"
                                        }
                                    }
                                } else {
                                    when (j) {
                                        0 -> {
                                            adapter.armk1 = armk
                                        }
                                        1 -> {
                                            adapter.armk2 = armk
                                        }
                                        2 -> {
                                            adapter.armk3 = armk
                                        }
                                    }
                                }
                            }
                            // Clear the slots that have no bus
                            for (j: Int in mtrb.busStop!![i].bus!!.size..2) {
                                when (j) {
                                    0 -> {
                                        adapter.atime1 = ""
                                        adapter.asec1 = ""
                                        adapter.armk1 = ""
                                        adapter.aleft1 = ""
                                    }
                                    1 -> {
                                        adapter.atime2 = ""
                                        adapter.asec2 = ""
                                        adapter.armk2 = ""
                                        adapter.aleft2 = ""
                                    }
                                    2 -> {
                                        adapter.atime3 = ""
                                        adapter.asec3 = ""
                                        adapter.armk3 = ""
                                        adapter.aleft3 = ""
                                    }
                                }
                            }
                        }

                    }
                }
            }
        } else if (!responses.isSuccessful) {
            Log.e("伺服器錯誤", "${responses.code} ${responses.message}")
        } else {
            Log.e("其他錯誤", "${responses.code} ${responses.message}")
        }
        responses.close()
    }
}
