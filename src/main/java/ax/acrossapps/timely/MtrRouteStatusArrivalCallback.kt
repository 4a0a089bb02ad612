/*
 * Handles the reply to an MTR bus schedule request. Gson parses the reply into MTRB, and the code
 * finds the entry whose busStopId matches one stop. It then writes up to three upcoming buses into
 * the three slot groups of a Route, at one index. Each bus time is an offset in seconds added to
 * the status time. The result is split into an "HH:mm" clock string and a seconds string. Unused
 * slots and an unmatched stop are blanked, and replies other than 200 are only logged.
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
 * stop is compared with busStopId, seq chooses departure or arrival fields, and position is the
 * index written in every Route slot array.
 */
class MtrRouteStatusArrivalCallback(private val stop: String, private val seq: String, private val route: Route, private val position: Int) : Callback
{
    // On failure the Route arrays are not touched, so values from any earlier reply stay.
    override fun onFailure(call: Call, e: IOException)
    {
        Log.e("查詢失敗", e.toString())
    }

    override fun onResponse(call: Call, response: Response)
    {
        // Only an exact 200 is parsed; another 2xx code such as 204 falls through to the last else
        // branch and is logged.
        if (response.code == 200)
        {
            val responseBody = response.body?.string()
            if (responseBody != null)
            {
                val mtrb = Gson().fromJson(responseBody, MTRB::class.java)
                // Parses in the device's default time zone, so cutOff is the epoch milliseconds of
                // that minute in that zone.
                val firstParserStatus = SimpleDateFormat("yyyy'/'MM'/'dd HH:mm", Locale.CHINA)
                // Requires routeStatusTime to be present and in the year/month/day hour:minute
                // pattern; otherwise this throws before any slot is written.
                val cutOff = firstParserStatus.parse(mtrb.routeStatusTime!!).time
                // Any other status leaves every slot as it was.
                if (mtrb.routeStatus == "0")
                {
                    var found = false
                    for (j in mtrb.busStop!!.indices)
                    {
                        // If a stop id occurs more than once, each match rewrites the same slots,
                        // so the last match wins.
                        if (mtrb.busStop!![j].busStopId == stop)
                        {
                            found = true
                            // Capped because Route has three slot groups. With five buses, slots 1
                            // to 3 are filled; with one bus, slot 1 is filled and the loop below
                            // blanks slots 2 and 3.
                            var count = mtrb.busStop!![j].bus!!.size
                            if (count > 3) count = 3
                            for (k in 0 until count)
                            {
                                val time:String
                                val left:String
                                // Only seq "0" takes departure values; any other value takes
                                // arrival values.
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
                                // For example, time "90" with cutOff at 13:20:00 gives 13:21:30,
                                // so clockTime is "13:21" and secondTime is "30". A non-numeric
                                // time throws here.
                                val clockTime = SimpleDateFormat("HH:mm").format(Date(time.toLong() * 1000 + cutOff))
                                val secondTime = SimpleDateFormat("ss").format(Date(time.toLong() * 1000 + cutOff))
                                val remark = "F/N: ${mtrb.busStop!![j].bus!![k].busId}"
                                when(k)
                                {
                                    0 ->
                                    {
                                        route.atime1[position] = clockTime
                                        route.asec1[position] = secondTime
                                        route.armk1[position] = remark
                                        route.aleft1[position] = left
                                    }
                                    1 ->
                                    {
                                        route.atime2[position] = clockTime
                                        route.asec2[position] = secondTime
                                        route.armk2[position] = remark
                                        route.aleft2[position] = left
                                    }
                                    2 ->
                                    {
                                        route.atime3[position] = clockTime
                                        route.asec3[position] = secondTime
                                        route.armk3[position] = remark
                                        route.aleft3[position] = left
                                    }
                                }
                            }
                            // Blanks the slots past count, so buses left from an earlier reply do
                            // not stay shown.
                            while (count < 3)
                            {
                                when(count)
                                {
                                    0 ->
                                    {
                                        route.atime1[position] = ""
                                        route.asec1[position] = ""
                                        route.armk1[position] = ""
                                        route.aleft1[position] = ""
                                    }
                                    1 ->
                                    {
                                        route.atime2[position] = ""
                                        route.asec2[position] = ""
                                        route.armk2[position] = ""
                                        route.aleft2[position] = ""
                                    }
                                    2 ->
                                    {
                                        route.atime3[position] = ""
                                        route.asec3[position] = ""
                                        route.armk3[position] = ""
                                        route.aleft3[position] = ""
                                    }
                                }
                                count++
                            }
                        }
                    }
                    // A stop absent from busStop has all four fields of every slot blanked.
                    if (!found)
                    {
                        for (a in arrayOf(route.atime1, route.asec1, route.armk1, route.aleft1, route.atime2, route.asec2, route.armk2, route.aleft2,
                                route.atime3, route.asec3, route.armk3, route.aleft3)) a[position] = ""
                    }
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
        // Runs after every branch above that completes without throwing.
        response.close()
    }
}
