/*
 * Handles the reply to an OkHttp request for arrival data at one stop and turns up to three
 * entries into strings in MainActivity's parallel arrays at index position. onResponse parses the
 * body with Gson into MTRB and checks the route status. It then finds the entry whose busStopId
 * equals stop and fills the time, seconds, text and remark slots for each of its first three
 * buses, clearing any slot left without a bus. seq chooses between the departure and arrival
 * fields. Failures and non-200 codes are only logged, and the arrays keep their earlier values.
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

class MtrEtaCallback(
    private val stop: String,
    private val seq: String,
    private val activity: MainActivity,
    private val position: Int
) : Callback {

    /**
     * Only logged; no slot is changed, so the screen keeps the previous values for this position.
     */
    override fun onFailure(call: Call, e: IOException) {
        Log.e("查詢失敗", e.toString())
    }

    override fun onResponse(call: Call, response: Response) {
        // Only 200 is parsed; other 2xx codes fall through to the last else branch, and non-2xx
        // codes to the else-if.
        if (response.code == 200) {
            // A null body skips all updates, but the response is still closed below.
            response.body?.string()?.let {
                val gson = Gson()
                val mtrb = gson.fromJson(it, MTRB::class.java)
                // No time zone is set, so the status time is read in the device's default zone,
                // the same zone the formatters below use.
                val mFormat = SimpleDateFormat("yyyy'/'MM'/'dd HH:mm", Locale.CHINA)
                // A missing routeStatusTime or one that does not match the pattern throws here,
                // before any slot is written.
                val rsTimeMs = mFormat.parse(mtrb.routeStatusTime!!).time

                // Any status other than "0" leaves every slot untouched.
                if (mtrb.routeStatus == "0") {
                    var found = false
                    for (i in mtrb.busStop!!.indices) {
                        // If several entries share this id, each one rewrites the same slots and
                        // the last one wins. If none has it, every slot is blanked below.
                        if (mtrb.busStop!![i].busStopId == stop) {
                            found = true
                            // Caps the count at three, because the activity holds three slots per
                            // position.
                            var c = mtrb.busStop!![i].bus!!.size
                            if (c > 3) {
                                c = 3
                            }
                            for (j in 0 until c) {
                                // seq "0" takes the departure fields; every other value takes the
                                // arrival fields.
                                val s =
                                    if (seq == "0") mtrb.busStop!![i].bus!![j].departureTimeInSecond else mtrb.busStop!![i].bus!![j].arrivalTimeInSecond
                                val s1 =
                                    if (seq == "0") mtrb.busStop!![i].bus!![j].departureTimeText else mtrb.busStop!![i].bus!![j].arrivalTimeText
                                val k = s.toLong()
                                // The offset is in seconds from the status time. For example, if
                                // the status time parses to 10:00 and s is "125", ms points to
                                // 10:02:05, giving time1 "10:02" and second1 "05".
                                val ms = rsTimeMs / 1000 + k
                                val hf = SimpleDateFormat("HH:mm")
                                val sf = SimpleDateFormat("ss")
                                val date = Date(ms * 1000)
                                val time1 = hf.format(date)
                                val second1 = sf.format(date)
                                Log.e("time$j: ${mtrb.busStop!![i].bus!![j].arrivalTimeText}", time1)
                                val outRouteName = "F/N: " + mtrb.busStop!![i].bus!![j].busId
                                // Index j picks the arrays with suffix j+1; j never exceeds 2
                                // because of the cap above.
                                when (j) {
                                    0 -> {
                                        activity.atime1[position] = time1
                                        activity.asec1[position] = second1
                                        activity.aleft1[position] = s1
                                    }
                                    1 -> {
                                        activity.atime2[position] = time1
                                        activity.asec2[position] = second1
                                        activity.aleft2[position] = s1
                                    }
                                    2 -> {
                                        activity.atime3[position] = time1
                                        activity.asec3[position] = second1
                                        activity.aleft3[position] = s1
                                    }
                                }
                                // A scheduled entry gets a leading asterisk on its remark, for
                                // example "*F/N: " followed by the busId.
                                if (mtrb.busStop!![i].bus!![j].isScheduled == "1") {
                                    when (j) {
                                        0 -> {
                                            activity.armk1[position] = "*$outRouteName"
                                        }
                                        1 -> {
                                            activity.armk2[position] = "*$outRouteName"
                                        }
                                        2 -> {
                                            activity.armk3[position] = "*$outRouteName"
                                        }
                                    }
                                } else {
                                    when (j) {
                                        0 -> {
                                            activity.armk1[position] = outRouteName.toString()
                                        }
                                        1 -> {
                                            activity.armk2[position] = outRouteName.toString()
                                        }
                                        2 -> {
                                            activity.armk3[position] = outRouteName.toString()
                                        }
                                    }
                                }
                            }
                            // Blanks the slots that have no bus. For example, c = 1 clears slots 2
                            // and 3, and an empty bus list (c = 0) clears all three.
                            for (k in c until 3) {
                                when (k) {
                                    0 -> {
                                        activity.atime1[position] = ""
                                        activity.asec1[position] = ""
                                        activity.armk1[position] = ""
                                        activity.aleft1[position] = ""
                                    }
                                    1 -> {
                                        activity.atime2[position] = ""
                                        activity.asec2[position] = ""
                                        activity.armk2[position] = ""
                                        activity.aleft2[position] = ""
                                    }
                                    2 -> {
                                        activity.atime3[position] = ""
                                        activity.asec3[position] = ""
                                        activity.armk3[position] = ""
                                        activity.aleft3[position] = ""
                                    }
                                }
                            }
                        }
                    }
                    if (!found) {
                        // Lists all twelve arrays, so a stop that is absent from the reply shows
                        // nothing at this position.
                        for (a in arrayOf(activity.atime1, activity.asec1, activity.armk1, activity.aleft1, activity.atime2, activity.asec2,
                                activity.armk2, activity.aleft2, activity.atime3, activity.asec3, activity.armk3, activity.aleft3)) a[position] = ""
                    }
                }
            }
        } else if (!response.isSuccessful) {
            Log.e("伺服器錯誤", "${response.code} ${response.message}")
        } else {
            Log.e("其他錯誤", "${response.code} ${response.message}")
        }
        // Closes the response on every path that returns normally. An exception thrown earlier
        // skips this line.
        response.close()
    }
}
