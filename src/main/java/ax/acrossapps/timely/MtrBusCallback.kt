/*
 * Handles the reply to an OkHttp request for a route's live bus status and writes up to three
 * upcoming buses at one stop into the Index slots at row position. Gson maps the JSON onto MTRB,
 * and the route status time becomes the base moment. Each bus's offset in seconds is added to that
 * base to get the clock time shown. The seq argument chooses departure or arrival fields, the bus
 * id becomes the remark, and any of the three slots without a bus is blanked.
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
 * stop is compared with busStopId. When seq is "0", departure data is used; any other value
 * selects arrival data.
 */
class MtrBusCallback(private val stop: String, private val seq: String, private val index: Index, private val position: Int) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        Log.e("查詢失敗", e.toString())
    }
    override fun onResponse(call: Call, responses: Response) {
        if (responses.code == 200) {
            val responseToText = responses.body?.string()
            if (responseToText != null) {
                val bsa = Gson().fromJson(responseToText, MTRB::class.java)
                val dataTimeStamp = SimpleDateFormat("yyyy'/'MM'/'dd HH:mm", Locale.CHINA)
                // The base time in ms comes from routeStatusTime, which has only minute precision.
                // A null status time throws at the !!.
                val etaTimestamp = dataTimeStamp.parse(bsa.routeStatusTime!!)!!.time
                // Stops are read only when routeStatus is "0". For any other status, index is left
                // as it was.
                if(bsa.routeStatus=="0")
                    for(i in bsa.busStop!!.indices) {
                        if(bsa.busStop!![i].busStopId == stop) {
                            // Caps the count at three because there are only three slot sets. For
                            // example, five buses give 3 and one bus gives 1.
                            val maxBound = when{
                                bsa.busStop!![i].bus!!.size > 3 -> 3
                                else -> bsa.busStop!![i].bus!!.size
                            }
                            for(j in 0 until maxBound) {
                                val x: String
                                val y: String
                                if(seq == "0") {
                                    x = bsa.busStop!![i].bus!![j].departureTimeInSecond
                                    y = bsa.busStop!![i].bus!![j].departureTimeText
                                }
                                else {
                                    x = bsa.busStop!![i].bus!![j].arrivalTimeInSecond
                                    y = bsa.busStop!![i].bus!![j].arrivalTimeText
                                }
                                // Adds the offset in seconds to the base time in seconds. For
                                // example, a base of 10:00 with an offset of "125" gives 10:02 and
                                // seconds "05". An offset that is not a whole number makes toLong
                                // throw NumberFormatException.
                                val departTimeInString = etaTimestamp / 1_000 + x.toLong()
                                // No locale or zone is passed, so the time is shown in the
                                // device's default zone.
                                val timeFormat = SimpleDateFormat("HH:mm")
                                val secFormat = SimpleDateFormat("ss")
                                val date = Date(departTimeInString * 1_000)
                                val formattedTime1 = timeFormat.format(date)
                                val formattedTime2 = secFormat.format(date)
                                // Logs at error level for each bus, tagged with its arrival text
                                // whatever seq is.
                                Log.e("time$j: ${bsa.busStop!![i].bus!![j].arrivalTimeText}", formattedTime1)
                                val fn = StringBuilder()
                                fn.append("F/N: ").append(bsa.busStop!![i].bus!![j].busId)
                                when(j) {
                                    0 -> {
                                        index.atime1[position] = formattedTime1
                                        index.asec1[position] = formattedTime2
                                        index.armk1[position] = fn.toString()
                                        // aleft takes the feed's ready-made text rather than a
                                        // count of minutes computed here.
                                        index.aleft1[position] = y
                                    }
                                    1 -> {
                                        index.atime2[position] = formattedTime1
                                        index.asec2[position] = formattedTime2
                                        index.armk2[position] = fn.toString()
                                        index.aleft2[position] = y
                                    }
                                    2 -> {
                                        index.atime3[position] = formattedTime1
                                        index.asec3[position] = formattedTime2
                                        index.armk3[position] = fn.toString()
                                        index.aleft3[position] = y
                                    }
                                }
                            }
                            // Blanks the slots from maxBound up to the third. For example, one bus
                            // clears slots 2 and 3, while three buses give an empty range and
                            // clear nothing.
                            for(k in maxBound ..2) {
                                when(k) {
                                    0 -> {
                                        index.atime1[position] = ""
                                        index.asec1[position] = ""
                                        index.armk1[position] = ""
                                        index.aleft1[position] = ""
                                    }
                                    1 -> {
                                        index.atime2[position] = ""
                                        index.asec2[position] = ""
                                        index.armk2[position] = ""
                                        index.aleft2[position] = ""
                                    }
                                    2 -> {
                                        index.atime3[position] = ""
                                        index.asec3[position] = ""
                                        index.armk3[position] = ""
                                        index.aleft3[position] = ""
                                    }
                                }
                            }
                        }
                    }
            }
        }
        else if(!responses.isSuccessful) {
            // A non-2xx code is only logged, and index keeps its previous values.
            Log.e("伺服器錯誤", "${responses.code} ${responses.message}")
        }
        else {
            Log.e("其他錯誤", "${responses.code} ${responses.message}")
        }
        // Closes the response after the body has been read, or after a logged error code.
        responses.close()
    }
}
