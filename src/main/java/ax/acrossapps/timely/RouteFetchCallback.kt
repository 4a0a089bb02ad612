/*
 * Handles the asynchronous reply to an OkHttp request for route arrival data and copies up to
 * three upcoming buses at one stop into the three time slots of a RouteAdapter. onResponse parses
 * the JSON body with Gson into MTRB and finds the stop whose id matches. It turns each bus's
 * second offset into a clock time, then fills or blanks the slots. Failures, non-200 replies, a
 * non-"0" route status and an unmatched stop change nothing in the adapter.
 */
package ax.acrossapps.timely

import android.util.Log
import com.google.gson.Gson
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A seq of "0" selects the departure fields. Any other value selects the arrival fields.
 */
class RouteFetchCallback internal constructor(stop: String, seq: String, adapter: RouteAdapter) :
    Callback {
    private val stop: String
    private val seq: String
    private val adapter: RouteAdapter
    override fun onFailure(call: Call, e: IOException) {
        Log.e("查詢失敗", e.toString())
    }

    @Throws(IOException::class)
    override fun onResponse(call: Call, responses: Response) {
        if (responses.code == 200) {
            val mtrb: MTRB
            var hour: String
            var min: String
            val body = responses.body?.string()
            if (body != null) {
                mtrb = Gson().fromJson(body, MTRB::class.java)
                val disFormat = SimpleDateFormat("yyyy'/'MM'/'dd HH:mm", Locale.CHINA)
                // The status time is parsed in the device's default time zone to minute precision
                // and is the base that each bus's second offset is added to. parse throws
                // ParseException if the text does not match yyyy/MM/dd HH:mm.
                val datetime = disFormat.parse(mtrb.routeStatusTime!!).time
                if (mtrb.routeStatus == "0") {
                    for (i in mtrb.busStop!!.indices) {
                        if (mtrb.busStop!![i].busStopId == stop) {
                            var rangendcon: Int
                            // Caps the buses at three, the number of adapter slots. With five
                            // buses rangendcon is 3; with one bus it is 1.
                            rangendcon = if (mtrb.busStop!![i].bus!!.size > 3) {
                                3
                            } else {
                                mtrb.busStop!![i].bus!!.size
                            }
                            for (n in 0 until rangendcon) {
                                val arrivalTime: String
                                val leftText: String
                                if (seq == "0") {
                                    arrivalTime = mtrb.busStop!![i].bus!!.get(n).departureTimeInSecond
                                    leftText = mtrb.busStop!![i].bus!!.get(n).departureTimeText
                                } else {
                                    arrivalTime = mtrb.busStop!![i].bus!!.get(n).arrivalTimeInSecond
                                    leftText = mtrb.busStop!![i].bus!!.get(n).arrivalTimeText
                                }
                                // offset in seconds from the status time, shown as HH:mm and ss
                                val newdatetime = arrivalTime.toLong() + datetime / 1000
                                // For example, a status time of 10:05 plus an offset of "125"
                                // gives 10:07:05, so hour is "10:07" and min is "05". Both formats
                                // use the default time zone, matching the parse above.
                                hour = SimpleDateFormat("HH:mm").format(Date(1000 * newdatetime))
                                min = SimpleDateFormat("ss").format(Date(1000 * newdatetime))
                                Log.e(
                                    "time" + n + ": " + mtrb.busStop!![i].bus!!.get(n).arrivalTimeText,
                                    hour
                                )
                                val rmk: String = "F/N: " + mtrb.busStop!![i].bus!!.get(n).busId
                                // n is 0, 1 or 2 here, mapping to the slot suffixes 1 to 3.
                                when (n) {
                                    0 -> {
                                        adapter.atime1 = hour
                                        adapter.asec1 = min
                                        adapter.armk1 = rmk
                                        adapter.aleft1 = leftText
                                    }
                                    1 -> {
                                        adapter.atime2 = hour
                                        adapter.asec2 = min
                                        adapter.armk2 = rmk
                                        adapter.aleft2 = leftText
                                    }
                                    2 -> {
                                        adapter.atime3 = hour
                                        adapter.asec3 = min
                                        adapter.armk3 = rmk
                                        adapter.aleft3 = leftText
                                    }
                                }
                            }
                            // clear the slots that have no bus
                            for (j in rangendcon..2) {
                                // With two buses the range is 2..2, so only slot 3 is blanked.
                                // With three or more buses the range is empty. With zero buses all
                                // three slots are blanked, so times from an earlier reply do not
                                // stay on screen.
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
            // Reached for codes outside 200–299. Any other 2xx code falls through to the last
            // branch.
            Log.e("伺服器錯誤", responses.code.toString() + " " + responses.message)
        } else {
            Log.e("其他錯誤", responses.code.toString() + " " + responses.message)
        }
        // Releases the response body and its connection once any of the branches above completes.
        responses.close()
    }

    init {
        this.stop = stop
        this.seq = seq
        this.adapter = adapter
    }
}
