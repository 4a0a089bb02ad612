/*
 * Parses a bus-schedule JSON reply from OkHttp and copies up to three upcoming times for one stop
 * into fields of the owning adapter. Gson decodes the body into MTRB, and the status time becomes
 * epoch seconds. Each bus's relative seconds are added to that to give an HH:mm clock time, and
 * slots with no bus are then blanked. Failures and non-200 replies are only logged.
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
 * stop is compared with each busStopId, seq picks departure values when it is "0" and arrival
 * values otherwise, and owner receives the results.
 */
internal class ArrivalCallback (private val stop : String, private val seq : String,
                                  private val owner : MTRChangeBusAdapter) : Callback {

    /**
     * Network errors are only logged, so the owner keeps whatever times it already held.
     */
    override fun onFailure(call: Call, e: IOException) {
        Log.e("查詢失敗", e.toString())
    }

    @Throws(IOException::class)
    override fun onResponse(call: Call, responses: Response) {
        if (responses.code == 200){
            val s = responses.body?.string()
            if (s != null) {
                val mtrb = Gson().fromJson(s, MTRB::class.java)
                // The status time has minute precision and is read in the device's time zone;
                // getTime gives milliseconds, so dividing by 1000 yields epoch seconds that the
                // per-bus offsets are added to.
                val sec = SimpleDateFormat("yyyy'/'MM'/'dd HH:mm", Locale.CHINA).parse(mtrb.routeStatusTime!!).time/1000
                // Every stop entry is scanned, so if the id appears more than once, the last
                // match's values are the ones left in the owner.
                for (n in mtrb.busStop!!.indices){
                    if(mtrb.busStop!![n].busStopId == stop){
                        var count : Int = mtrb.busStop!![n].bus!!.size

                        // Show at most the next three buses
                        if (count > 3) count = 3
                        for (i in 0 until count){

                            if (seq == "0") {
                                val bustime = mtrb.busStop!![n].bus!![i].departureTimeInSecond.toLong()
                                val timetxt = mtrb.busStop!![n].bus!![i].departureTimeText
                                // For example, an offset of 300 and a status time of 1000 give
                                // 1300 seconds, multiplied back to 1300000 ms and formatted in the
                                // default time zone as the clock time five minutes after the
                                // status time.
                                val timestr = SimpleDateFormat("HH:mm").format(Date(1000*(bustime+sec)))
                                Log.e("time" + i + ": " + mtrb.busStop!![n].bus!![i].arrivalTimeText, timestr)
                                when (i) {
                                    0 -> {
                                        owner.atime1 = timestr
                                        owner.aleft1 = timetxt
                                    }
                                    1 -> {
                                        owner.atime2 = timestr
                                        owner.aleft2 = timetxt
                                    }
                                    2 -> {
                                        owner.atime3 = timestr
                                        owner.aleft3 = timetxt
                                    }
                                }
                            } else {
                                val bustime = mtrb.busStop!![n].bus!![i].arrivalTimeInSecond.toLong()
                                val timetxt = mtrb.busStop!![n].bus!![i].arrivalTimeText
                                val timestr = SimpleDateFormat("HH:mm").format(Date(1000*(bustime+sec)))
                                Log.e("time" + i + ": " + mtrb.busStop!![n].bus!![i].arrivalTimeText, timestr)
                                when (i) {
                                    0 -> {
                                        owner.atime1 = timestr
                                        owner.aleft1 = timetxt
                                    }
                                    1 -> {
                                        owner.atime2 = timestr
                                        owner.aleft2 = timetxt
                                    }
                                    2 -> {
                                        owner.atime3 = timestr
                                        owner.aleft3 = timetxt
                                    }
                                }
                            }
                        }

                        // Clear the slots that have no bus
                        while (count < 3){
                            // Counting up from the number of buses written, the remaining slots
                            // are emptied: with one bus slots 2 and 3 are cleared, and with none
                            // all three are, so times from an earlier reply do not linger.
                            when (count) {
                                0 -> {
                                    owner.atime1 = ""
                                    owner.asec1 = ""
                                    owner.aleft1 = ""
                                }
                                1 -> {
                                    owner.atime2 = ""
                                    owner.asec2 = ""
                                    owner.aleft2 = ""
                                }
                                2 -> {
                                    owner.atime3 = ""
                                    owner.asec3 = ""
                                    owner.aleft3 = ""
                                }
                            }
                            count++
                        }
                    }
                }
            }
        } else if (!responses.isSuccessful) {
            Log.e("伺服器錯誤", responses.code.toString() + " " + responses.message);
        } else {
            Log.e("其他錯誤", responses.code.toString() + " " + responses.message);
        }
        // Closing releases the response and its connection back to OkHttp.
        responses.close()
    }
}
