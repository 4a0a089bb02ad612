/*
 * Parses a bus-stop arrival JSON reply and writes up to three upcoming clock times, with their
 * text labels, for one stop into index `position` of the six per-slot collections held by
 * changeBus. OkHttp calls onResponse or onFailure. Only an HTTP 200 reply with a body changes
 * changeBus; anything else just logs. Each bus's seconds offset is added to the reply's
 * routeStatusTime to get a clock time.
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
 * stop is matched against each entry's busStopId, seq "0" selects departure fields and any other
 * value selects arrival fields, and position is the index written in every collection.
 */
class MtrChangeBusCallback(
    private val stop: String,
    private val seq: String,
    private val changeBus: MTRChangeBus,
    private val position: Int
) : Callback
{
    override fun onFailure(call: Call, e: IOException)
    {
        // Transport failure only logs, so whatever was already stored at position stays as it was.
        Log.e("查詢失敗", e.toString())
    }

    override fun onResponse(call: Call, response: Response)
    {
        if (response.code == 200)
        {
            val bodyStr = response.body?.string()
            if (bodyStr != null)
            {
                val bodyJSON = Gson().fromJson(bodyStr, MTRB::class.java)
                val dateFormat = SimpleDateFormat("yyyy'/'MM'/'dd HH:mm", Locale.CHINA)
                // A null routeStatusTime or busStop throws here, before any slot is touched,
                // instead of blanking the row.
                val now = dateFormat.parse(bodyJSON.routeStatusTime!!).time
                val eta = bodyJSON.busStop!!.size
                var found = false
                for (i in 0 until eta)
                {
                    // Each matching stop entry overwrites the same position, so with duplicate
                    // stop IDs the last match wins. With none, every slot is blanked below.
                    if (bodyJSON.busStop!![i].busStopId == stop)
                    {
                        found = true
                        // Caps at three because only three slot pairs exist: five buses fill slots
                        // 1–3, while two buses fill slots 1–2 and slot 3 is cleared by the loop
                        // below.
                        val eta2: Int = if (bodyJSON.busStop!![i].bus!!.size > 3)
                            3
                        else bodyJSON.busStop!![i].bus!!.size
                        for (j in 0 until eta2)
                        {
                            val time: String
                            val left: String
                            if (seq == "0")
                            {
                                time = bodyJSON.busStop!![i].bus!![j].departureTimeInSecond
                                left = bodyJSON.busStop!![i].bus!![j].departureTimeText
                            } else
                            {
                                time = bodyJSON.busStop!![i].bus!![j].arrivalTimeInSecond
                                left = bodyJSON.busStop!![i].bus!![j].arrivalTimeText
                            }
                            val simpleDateFormat = SimpleDateFormat("HH:mm")
                            // now/1000 truncates the status time to whole seconds, the offset is
                            // added, and the sum goes back to milliseconds. For example, a status
                            // time of 12:00 with an offset of "300" formats as "12:05". A
                            // non-numeric offset makes toLong throw.
                            val etac = simpleDateFormat.format(Date((time.toLong() + (now / 1000)) * 1000))
                            // The logged label is always the arrival text, even when seq selects
                            // departure values.
                            Log.e("time" + j + ": " + bodyJSON.busStop!![i].bus!![j].arrivalTimeText, etac)
                            when (j)
                            {
                                0 ->
                                {
                                    changeBus.atime1[position] = etac
                                    changeBus.aleft1[position] = left
                                }
                                1 ->
                                {
                                    changeBus.atime2[position] = etac
                                    changeBus.aleft2[position] = left
                                }
                                2 ->
                                {
                                    changeBus.atime3[position] = etac
                                    changeBus.aleft3[position] = left
                                }
                            }
                        }
                        // Clear the slots that have no bus
                        for (j in eta2 until 3)
                        {
                            when (j)
                            {
                                0 ->
                                {
                                    changeBus.atime1[position] = ""
                                    changeBus.aleft1[position] = ""
                                }
                                1 ->
                                {
                                    changeBus.atime2[position] = ""
                                    changeBus.aleft2[position] = ""
                                }
                                2 ->
                                {
                                    changeBus.atime3[position] = ""
                                    changeBus.aleft3[position] = ""
                                }
                            }
                        }
                    }
                }
                if (!found)
                {
                    // With no matching stop, all six entries at position are emptied.
                    for (a in arrayOf(changeBus.atime1, changeBus.aleft1, changeBus.atime2, changeBus.aleft2, changeBus.atime3, changeBus.aleft3)) a[position] = ""
                }
            }
        } else
        {
            // This branch is reached only for codes other than 200, so a different 2xx code such
            // as 204 takes the else path.
            if (!response.isSuccessful)
            {
                Log.e("伺服器錯誤", response.code.toString() + " " + response.message)
            } else
            {
                Log.e("其他錯誤", response.code.toString() + " " + response.message)
            }
            // Closed only here. The 200 path reads the body with string(), which consumes it.
            response.close()
        }
    }
}
