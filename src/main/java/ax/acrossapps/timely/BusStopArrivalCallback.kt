/*
 * Handles the reply to a bus-arrival HTTP request and writes the result into one row of a shared
 * Record. A 200 reply body is parsed with Gson into MTRB, and its routeStatusTime becomes the base
 * time. The code then finds the busStop entry whose id equals stop and turns up to three of its
 * buses' second offsets into HH:mm clock times, stored with their text in the atime and aleft
 * arrays at position. Slots without a bus are blanked. Other replies and failures are only logged,
 * so the row keeps its previous values.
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
 * stop is matched against busStopId, a seq of "0" selects departure fields instead of arrival
 * fields, and position is the index written in every Record array.
 */
internal class BusStopArrivalCallback(
    private val stop: String,
    private val seq: String,
    private val record: Record, private val position: Int
) : Callback {

    /** Callback executed on ETA API call.  */
    @Throws(IOException::class)
    override fun onResponse(call: Call, responses: Response) {
        // 查詢結果
        when {
            // Only code 200 is parsed; other 2xx codes reach the else branch and are only logged.
            responses.code == 200 -> {
                val myResponse: String? = responses.body?.string()
                // A null body leaves every slot of the row unchanged.
                if (myResponse != null) {
                    val gson = Gson()
                    val mtrb =
                        gson.fromJson(myResponse, MTRB::class.java)
                    // The pattern has no seconds, so the base time is whole minutes, read in the
                    // device's default time zone.
                    val sdfx = SimpleDateFormat("yyyy'/'MM'/'dd HH:mm",Locale.CHINA)
                    // now is epoch milliseconds.
                    val now = sdfx.parse(mtrb.routeStatusTime!!).time

                    var i = 0
                    var found = false
                    while (i < mtrb.busStop!!.size) {
                        // The loop does not stop at the first match. A later entry with the same
                        // stop id overwrites the slots. If no entry matches, every slot is blanked
                        // after the loop.
                        if (mtrb.busStop!![i].busStopId
                                .equals("$stop")
                        ) {
                            found = true
                            var j = 0
                            var max = mtrb.busStop!![i].bus!!.size
                            // At most three buses are shown
                            if (max > 3) {
                                max = 3
                            }
                            while (j < max) {
                                var time: Long? = null

                                val time2: String?
                                if (seq.equals("0")) {
                                    time = now / 1000 + mtrb.busStop!!.get(i).bus!!
                                        .get(j).departureTimeInSecond.toLong()
                                    time2 = mtrb.busStop!!.get(i).bus!!.get(j)
                                        .departureTimeText
                                } else {
                                    time = now / 1000 + mtrb.busStop!!.get(i).bus!!
                                        .get(j).arrivalTimeInSecond.toLong()
                                    time2 = mtrb.busStop!!.get(i).bus!!.get(j)
                                        .arrivalTimeText
                                }
                                var sdf3 = SimpleDateFormat("HH:mm")
                                var time3: String? = sdf3.format(Date(1000 * time))
                                // The log label uses arrivalTimeText in both modes, whatever seq
                                // holds.
                                Log.e(
                                    "time" + j + ": " + mtrb.busStop!!.get(i).bus!!
                                        .get(j).arrivalTimeText, time3
                                )

                                // j values 0, 1 and 2 map to slot arrays 1, 2 and 3.
                                when (j) {
                                        0 -> {
                                            record.atime1[position] = time3
                                            record.aleft1[position] = time2
                                        }
                                        1 -> {
                                            record.atime2[position] = time3
                                            record.aleft2[position] = time2
                                        }
                                        2 -> {
                                            record.atime3[position] = time3
                                            record.aleft3[position] = time2
                                        }
                                    }

                                j++
                            }
                            // Clear the slots without a bus
                            while (j < 3) {
                                // Example: a stop with one bus leaves j at 1, so slots 2 and 3 are
                                // set to empty strings here.
                                when (j) {
                                    0 -> {
                                        record.atime1[position] = ""
                                        record.aleft1[position] = ""
                                    }
                                    1 -> {
                                        record.atime2[position] = ""
                                        record.aleft2[position] = ""
                                    }
                                    2 -> {
                                        record.atime3[position] = ""
                                        record.aleft3[position] = ""
                                    }
                                }
                                j++
                            }
                        }
                        i++
                    }
                    if (!found) {
                        // All six arrays are blanked for this row only, not for other positions.
                        for (a in arrayOf(record.atime1, record.aleft1, record.atime2, record.aleft2, record.atime3, record.aleft3)) a[position] = ""
                    }
                }
            }
            !responses.isSuccessful -> {
                Log.e("伺服器錯誤", "" + responses.code + " " + responses.message)
            }
            else -> {
                Log.e("其他錯誤", "" + responses.code + " " + responses.message)
            }

        }
        // The response is closed after every branch that completes normally.
        responses.close()
    }

    /** Callback executed on call failure.  */
    override fun onFailure(call: Call, e: IOException) {
        // A failed request is only logged, and the Record is not touched.
        Log.e("查詢失敗", "" + e)
    }

}
