/*
 * Parses the bus stop response into MTRB with Gson and finds the stop whose busStopId equals
 * stopId. For up to three buses at that stop, it adds each bus's seconds offset to the route
 * status time and writes the HH:mm result into the adapter's atime slots, with the matching text
 * in its aleft slots. Slots with no bus are then blanked. Everything runs on the OkHttp callback
 * thread, and this callback never notifies the adapter itself. A non-200 response or a network
 * failure is only logged.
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

class AdjacentAdapterMtrBusStopsCallback(private val stopId: String,private val seq: String, private val adapter: AdjacentAdapter) : Callback {

    override fun onResponse(call: Call, response: Response) {
        if (response.code == 200) {
            val result = response.body?.string()
            if (result != null) {
                val kmb = Gson().fromJson(result, MTRB::class.java)
                val dateFormat = SimpleDateFormat("yyyy'/'MM'/'dd HH:mm", Locale.CHINA)
                // routeStatusTime is parsed in the device's default time zone; a null value throws
                // from the !! and a malformed value throws ParseException.
                val time = (dateFormat.parse(kmb.routeStatusTime!!).time)
                val busStop = kmb.busStop!!
                for (i in busStop.indices)
                {
                    // Every stop with a matching id is processed, so a later duplicate overwrites
                    // the slots written by an earlier one.
                    if (busStop[i].busStopId == stopId)
                    {
                        // The count is capped at three because the adapter only has three slot
                        // sets.
                        var count = busStop[i].bus!!.size
                        if (count > 3) {
                            count = 3
                        }
                        for (k in 0..<count) {
                            val afterCalculate: String
                            val afterleft: String
                            if (seq == "0")
                            {
                                afterCalculate = busStop[i].bus!![k].departureTimeInSecond // seq "0" reads departure times, otherwise arrival times
                                afterleft = busStop[i].bus!![k].departureTimeText
                            }
                            else
                            {
                                afterCalculate = busStop[i].bus!![k].arrivalTimeInSecond
                                afterleft = busStop[i].bus!![k].arrivalTimeText
                            }
                            // Offset in seconds added to the route status time, shown as HH:mm
                            val long = afterCalculate.toLong()
                            // The parsed time is in whole minutes, so dividing by 1000 drops
                            // nothing; for example, a status time of 10:00 with an offset of "300"
                            // gives 10:05.
                            val totaltime = (long+time/1000L)
                            val date = Date(totaltime*1000)
                            // No locale or zone is set, so formatting uses the same default zone
                            // as the parse and the HH:mm result lines up with routeStatusTime.
                            val afterformat = SimpleDateFormat("HH:mm")
                            val sdt = afterformat.format(date)
                            Log.e("time$k: ${busStop[i].bus!![k].arrivalTimeText}", sdt)
                            when (k) {
                                0 -> {
                                    adapter.atime1 = sdt
                                    adapter.aleft1 = afterleft
                                }
                                1 -> {
                                    adapter.atime2 = sdt
                                    adapter.aleft2 = afterleft
                                }
                                2 -> {
                                    adapter.atime3 = sdt
                                    adapter.aleft3 = afterleft
                                }
                            }
                        }
                        // Clear the slots that have no bus
                        for (k in count..< 3) {
                            when (k) {
                                0 -> {
                                    adapter.atime1 = ""
                                    adapter.asec1 = ""
                                    adapter.aleft1 = ""
                                }
                                1 -> {
                                    adapter.atime2 = ""
                                    adapter.asec2 = ""
                                    adapter.aleft2 = ""
                                }
                                2 -> {
                                    adapter.atime3 = ""
                                    adapter.asec3 = ""
                                    adapter.aleft3 = ""
                                }
                            }
                        }
                    }
                }
            }
        }else{
            // Any code other than 200 lands here, so a 2xx code such as 204 is logged under 其他錯誤
            // rather than 伺服器錯誤.
            response.close()
            if (!response.isSuccessful)
            {
                Log.e("伺服器錯誤","${response.code} ${response.message}")
            }else{
                Log.e("其他錯誤","${response.code} ${response.message}")
            }
        }
    }

    /**
     * On a network failure the adapter's slots keep whatever values they held before.
     */
    override fun onFailure(call: Call, e: IOException) {
        Log.e("查詢失敗", e.toString())
    }
}
