/*
 * Handles an asynchronous HTTP response carrying bus status JSON and fills one row of a route's
 * arrival table. onResponse parses the body with Gson into MTRB, finds the entry for the requested
 * stop, and turns up to three buses' second offsets into HH:mm clock times relative to the status
 * time. Each time and its text go into slot `position` of routeDesc's six parallel arrays, and
 * slots without a bus are blanked. Non-200 responses and network failures are only logged, so
 * routeDesc keeps its earlier values.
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
 * position must be a valid index in every atime/aleft array of routeDesc, or the writes throw; seq
 * "0" selects departure fields, any other value selects arrival fields.
 */
class MtrBusStatusCallback(val stop: String, val seq: String, val routeDesc: RouteDesc, val position: Int): Callback {

    override fun onResponse(call: Call, responses: Response) {

        if (responses.code == 200) {

            responses.body?.string()?.let {

                val mtrb = Gson().fromJson(it, MTRB::class.java)

                // Expects a slash-separated date, then hours and minutes; a status time in another
                // shape makes parse throw ParseException.
                val outputFormat = SimpleDateFormat("yyyy'/'MM'/'dd HH:mm", Locale.CHINA)

                //時間戳
                val time = outputFormat.parse(mtrb.routeStatusTime!!).time

                // If no stop matches, every slot is blanked below; if several match, the last one
                // wins. The !! calls throw when a field is absent.
                var found = false
                for (i in 0 until mtrb.busStop!!.size)
                    if (mtrb.busStop!![i].busStopId == stop) {
                        found = true
                        //判斷有幾班車
                        var num = mtrb.busStop!![i].bus!!.size

                        // Capped at three because only three time/text slot pairs exist per
                        // position.
                        if (num > 3)
                            num = 3

                        for (j in 0 until num) {
                            var arrTime = ""

                            var arrLeft = ""

                            if (seq == "0") {
                                arrTime = mtrb.busStop!![i].bus!![j].departureTimeInSecond
                                arrLeft = mtrb.busStop!![i].bus!![j].departureTimeText
                            }
                            else {
                                arrTime = mtrb.busStop!![i].bus!![j].arrivalTimeInSecond
                                arrLeft = mtrb.busStop!![i].bus!![j].arrivalTimeText
                            }

                            // Works in whole seconds: a status time of 08:15 plus an arrTime of
                            // "300" gives 08:20; non-numeric text makes toLong throw.
                            val timestamp = (time/1000) + arrTime.toLong()

                            val std = Date(timestamp*1000)

                            // Formats in the default time zone, the same zone the status time was
                            // parsed in, so the offset is kept.
                            val finalTime = SimpleDateFormat("HH:mm").format(std)

                            Log.e("time$j: ${mtrb.busStop!![i].bus!![j].arrivalTimeText}", finalTime)

                            when(j) {
                                0 -> {
                                    routeDesc.atime1[position] = finalTime

                                    routeDesc.aleft1[position] = arrLeft
                                }
                                1 -> {
                                    routeDesc.atime2[position] = finalTime

                                    routeDesc.aleft2[position] = arrLeft
                                }
                                2 -> {
                                    routeDesc.atime3[position] = finalTime

                                    routeDesc.aleft3[position] = arrLeft
                                }
                            }
                        }

                        // Blanks every slot from num up to the third, e.g. num 1 clears slots 2
                        // and 3 so times from an earlier response don't linger.
                        while (num < 3) {
                            when (num) {
                                0 -> {
                                    routeDesc.atime1[position] = ""

                                    routeDesc.aleft1[position] = ""
                                }
                                1 -> {
                                    routeDesc.atime2[position] = ""

                                    routeDesc.aleft2[position] = ""
                                }
                                2 -> {
                                    routeDesc.atime3[position] = ""

                                    routeDesc.aleft3[position] = ""
                                }
                            }
                            num++
                        }
                    }

                if (!found)
                    for (a in arrayOf(routeDesc.atime1, routeDesc.aleft1, routeDesc.atime2, routeDesc.aleft2, routeDesc.atime3, routeDesc.aleft3)) a[position] = ""
            }

        } else if (!responses.isSuccessful)

            Log.e("伺服器錯誤", "${responses.code} ${responses.message}")

        else

            Log.e("其他錯誤", "${responses.code} ${responses.message}")
        // Releases the response after each of the three status branches.
        responses.close()
    }

    /**
     * Fires on transport errors such as timeouts; routeDesc is left unchanged.
     */
    override fun onFailure(call: Call, e: IOException) {

        Log.e("查詢失敗", e.toString())
    }
}
