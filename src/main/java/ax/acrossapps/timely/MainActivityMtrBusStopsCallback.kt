/*
 * Fills up to three time slots of one MainActivity row from a bus-stop status reply. On HTTP 200
 * the body is parsed into MTRB and the stop whose busStopId equals stopId is found. Each of its
 * first three buses becomes a clock time: the bus's offset in seconds is added to the reply's
 * status time. seq "0" reads the departure fields and any other value the arrival fields, and the
 * matching text goes into aleftN. Slots beyond the number of buses are blanked, while asecN and
 * armkN are not written here.
 */
package ax.acrossapps.timely

import android.annotation.SuppressLint
import android.util.Log
import com.google.gson.Gson
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

@Suppress("DEPRECATION")
class MainActivityMtrBusStopsCallback(private val stopId: String, private val seq: String, private val activity: MainActivity, private val position: Int) : Callback {
    @SuppressLint("SimpleDateFormat")
    override fun onResponse(call: Call, response: Response) {
        when (response.code) {
            200 -> response.body?.string()?.let {
                val mtrb: MTRB = Gson().fromJson(it, MTRB::class.java)
                // routeStatusTime has minute precision, so servertime is a whole number of minutes
                // in milliseconds and the division by 1000 below drops nothing.
                val smtrb: SimpleDateFormat = SimpleDateFormat("yyyy'/'MM'/'dd HH:mm", Locale.CHINA)
                val servertime = smtrb.parse(mtrb.routeStatusTime!!).time
                for (i in 0 until mtrb.busStop!!.size) {
                    // If no stop matches, no slot changes. If several stops share the id, the last
                    // one's buses are kept.
                    if (mtrb.busStop!![i].busStopId == stopId) {
                        val size: Int = when (mtrb.busStop!![i].bus!!.size > 3) {
                            true -> { 3 }
                            else -> { mtrb.busStop!![i].bus!!.size }
                        }
                        for (j in 0 until size) {
                            val dep: String = when (seq) {
                                "0" -> { mtrb.busStop!![i].bus!![j].departureTimeInSecond }
                                else -> {mtrb.busStop!![i].bus!![j].arrivalTimeInSecond }
                            }
                            val depdetail: String = when (seq) {
                                "0" -> { mtrb.busStop!![i].bus!![j].departureTimeText }
                                else -> {mtrb.busStop!![i].bus!![j].arrivalTimeText }
                            }
                            // Example: a status time of 10:15 and an offset of "420" give 10:22,
                            // printed in the device's default zone. The offset must be plain
                            // digits, since toLong() throws on anything else.
                            val time: String = SimpleDateFormat("HH:mm").format(Date((servertime / 1000 + dep.toLong()) * 1000))
                            Log.e("time" + j + ": " + mtrb.busStop!![i].bus!![j].arrivalTimeText, time)
                            when(j) {
                                0 -> {
                                    activity.atime1[position] = time
                                    activity.aleft1[position] = depdetail
                                }
                                1 -> {
                                    activity.atime2[position] = time
                                    activity.aleft2[position] = depdetail
                                }
                                2 -> {
                                    activity.atime3[position] = time
                                    activity.aleft3[position] = depdetail
                                }
                            }
                        }
                        // Runs from the bus count up to 2, so two buses blank only slot 3 and zero
                        // buses blank all three.
                        for (j in size until 3) {
                            when (j) {
                                0 -> {
                                    activity.atime1[position] = ""
                                    activity.aleft1[position] = ""
                                }
                                1 -> {
                                    activity.atime2[position] = ""
                                    activity.aleft2[position] = ""
                                }
                                2 -> {
                                    activity.atime3[position] = ""
                                    activity.aleft3[position] = ""
                                }
                            }
                        }
                    }
                }
            }
            else -> if (response.isSuccessful.not()) {
                Log.e("伺服器錯誤", response.code.toString() + " " + response.message)
            } else {
                Log.e("其他錯誤", response.code.toString() + " " + response.message)
            }
        }
        // Reached on every branch, including a 200 with no body, in which case nothing is written.
        response.close()
    }

    /**
     * A failed call only logs, so the slots keep what they held.
     */
    override fun onFailure(call: Call, e: IOException) {
        Log.e("查詢失敗", e.toString())
    }
}
