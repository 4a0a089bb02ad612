/*
 * Handles an OkHttp response by parsing the JSON body with Gson into MTRB and finding the stop
 * whose busStopId equals stop. Up to three of that stop's buses are written into the atime1-3 and
 * aleft1-3 arrays of adjacent, at index position. Bus times arrive as seconds relative to
 * routeStatusTime and become HH:mm clock strings. Slots without a bus are set to empty strings.
 * Failures and non-200 codes are only logged and leave the arrays unchanged.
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
 * Each Adjacent array written here is indexed by position, so each instance of this callback fills
 * a single row.
 */
class AdjacentBusCallback(private val stop: String, private val seq: String, private val adjacent: Adjacent, private val position: Int) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        Log.e("查詢失敗",e.toString())
    }


    override fun onResponse(call: Call, responses: Response) {
        if (responses.code == 200) {
            val json = responses.body?.string()
            if (json != null) {
                val mtrb = Gson().fromJson(json, MTRB::class.java)
                val sdf = SimpleDateFormat("yyyy'/'MM'/'dd HH:mm", Locale.CHINA)
                // The status time has minute precision and is reduced to whole seconds below; a
                // missing routeStatusTime or busStop throws through the !! operators.
                val currentDate = sdf.parse(mtrb.routeStatusTime!!).time
                for (i in 0 until mtrb.busStop!!.count()) {
                    // If no stop matches, nothing is written; if several match, the last match's
                    // values win.
                    if (mtrb.busStop!![i].busStopId == stop) {
                        // Only three time and text pairs exist, so further buses are ignored.
                        var max = mtrb.busStop!![i].bus!!.count()
                        if (max > 3) {
                            max = 3
                        }
                        for (j in 0 until max) {
                            // Example: with seq "0", a departureTimeInSecond of 300 and a status
                            // time of 10:15 gives 10:15 plus 300 s, shown as 10:20.
                            val seconds: Long = if (seq == "0") {
                                mtrb.busStop!![i].bus!![j].departureTimeInSecond.toLong() + currentDate/1000
                            } else {
                                mtrb.busStop!![i].bus!![j].arrivalTimeInSecond.toLong() + currentDate/1000
                            }
                            // This formatter has no explicit locale or zone, so it uses the device
                            // defaults.
                            val time = SimpleDateFormat("HH:mm").format(Date(seconds * 1000))
                            val dis = if (seq == "0") {
                                mtrb.busStop!![i].bus!![j].departureTimeText
                            } else {
                                mtrb.busStop!![i].bus!![j].arrivalTimeText
                            }
                            Log.e("time$j: ${mtrb.busStop!![i].bus!![j].arrivalTimeText}", time)
                            when (j) {
                                0 -> {
                                    adjacent.atime1[position] = time
                                    adjacent.aleft1[position] = dis
                                }
                                1 -> {
                                    adjacent.atime2[position] = time
                                    adjacent.aleft2[position] = dis
                                }
                                2 -> {
                                    adjacent.atime3[position] = time
                                    adjacent.aleft3[position] = dis
                                }
                            }
                        }
                        // Empties the pairs past the bus count, so that values from an earlier
                        // response do not remain; e.g. with one bus, the second and third pairs
                        // become empty.
                        for (j in max until 3) {
                            when (j) {
                                0 -> {
                                    adjacent.atime1[position] = ""
                                    adjacent.aleft1[position] = ""
                                }
                                1 -> {
                                    adjacent.atime2[position] = ""
                                    adjacent.aleft2[position] = ""
                                }
                                2 -> {
                                    adjacent.atime3[position] = ""
                                    adjacent.aleft3[position] = ""
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // A code from 201 to 299 counts as successful and is logged under the first tag; any
            // other code is logged under the second.
            if (responses.isSuccessful){
                Log.e("其他錯誤", "${responses.code} ${responses.message}")
            } else{
                Log.e("伺服器錯誤",  "${responses.code} ${responses.message}")
            }
            responses.close()

        }
    }
}
