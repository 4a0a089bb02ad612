/*
 * Fills one row of a Route's three next-bus slots from an MTR bus-stop reply fetched through
 * OkHttp. onResponse parses a 200 body into MTRB with Gson and finds the busStop entry whose
 * busStopId equals stop. It writes up to three buses into atime1..3 and aleft1..3 at index
 * position, and blanks the slots left over. Each bus time is an offset in seconds added to the
 * reply's routeStatusTime. Failures and other status codes are only logged, and the slots keep
 * their old values.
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
 * position indexes all six of the Route's arrays, so each array must be longer than position.
 */
class RouteMtrBusStopsCallback(private val stop: String, private val seq: String, private val route: Route, private val position: Int) : Callback
{
    // A network failure only logs the error; no slot is touched.
    override fun onFailure(call: Call, e: IOException)
    {
        Log.e("查詢失敗", e.toString())
    }

    override fun onResponse(call: Call, response: Response)
    {
        // Only 200 is parsed; codes outside 200–299 log as server errors, and any other 2xx code
        // logs as another error.
        if (response.code == 200)
        {
            val responseBody = response.body?.string()
            if (responseBody != null)
            {
                val mtrb = Gson().fromJson(responseBody, MTRB::class.java)
                // routeStatusTime is parsed in the device's default time zone, and the HH:mm
                // formatter below uses the same zone, so the sum shows as local wall time.
                val mtrParser = SimpleDateFormat("yyyy'/'MM'/'dd HH:mm", Locale.CHINA)
                val cutOff = mtrParser.parse(mtrb.routeStatusTime!!).time
                var found = false
                for (j in mtrb.busStop!!.indices)
                {
                    // If several entries share the stop id, each one is processed, and the last
                    // entry's buses win.
                    if (mtrb.busStop!![j].busStopId == stop)
                    {
                        found = true
                        var count = mtrb.busStop!![j].bus!!.size
                        // Only three slots exist, so extra buses are dropped; a list of two fills
                        // slots 1 and 2, and the loop below blanks slot 3.
                        if (count > 3) count = 3
                        for (k in 0 until count)
                        {
                            val time:String
                            val left:String
                            // A seq of "0" reads the departure fields; any other value reads the
                            // arrival fields.
                            if (seq == "0")
                            {
                                time = mtrb.busStop!![j].bus!![k].departureTimeInSecond
                                left = mtrb.busStop!![j].bus!![k].departureTimeText
                            }
                            else
                            {
                                time = mtrb.busStop!![j].bus!![k].arrivalTimeInSecond
                                left = mtrb.busStop!![j].bus!![k].arrivalTimeText
                            }
                            // Example: a routeStatusTime of 10:30 and a time of "95" give 10:30
                            // plus 95,000 ms, which shows as "10:31" because seconds are dropped;
                            // toLong throws if time isn't a whole number.
                            val clockTime = SimpleDateFormat("HH:mm").format(Date(time.toLong() * 1000 + cutOff))
                            Log.e("time$k: ${mtrb.busStop!![j].bus!![k].arrivalTimeText}", clockTime)
                            when(k)
                            {
                                0 ->
                                {
                                    route.atime1[position] = clockTime
                                    route.aleft1[position] = left
                                }
                                1 ->
                                {
                                    route.atime2[position] = clockTime
                                    route.aleft2[position] = left
                                }
                                2 ->
                                {
                                    route.atime3[position] = clockTime
                                    route.aleft3[position] = left
                                }
                            }
                        }
                        // Blanks each slot with no bus, so values from an earlier response do not
                        // remain there. A stop absent from busStop has all slots blanked below.
                        while (count < 3)
                        {
                            when(count)
                            {
                                0 ->
                                {
                                    route.atime1[position] = ""
                                    route.aleft1[position] = ""
                                }
                                1 ->
                                {
                                    route.atime2[position] = ""
                                    route.aleft2[position] = ""
                                }
                                2 ->
                                {
                                    route.atime3[position] = ""
                                    route.aleft3[position] = ""
                                }
                            }
                            count++
                        }
                    }
                }
                if (!found)
                {
                    route.atime1[position] = ""
                    route.aleft1[position] = ""
                    route.atime2[position] = ""
                    route.aleft2[position] = ""
                    route.atime3[position] = ""
                    route.aleft3[position] = ""
                }
            }
        }
        else if (!response.isSuccessful)
        {
            Log.e("伺服器錯誤", "${response.code} ${response.message}")
        }
        else
        {
            Log.e("其他錯誤", "${response.code} ${response.message}")
        }
        // The response is closed after every status branch, whether or not its body was parsed.
        response.close()
    }
}
