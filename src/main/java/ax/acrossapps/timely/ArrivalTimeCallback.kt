/*
 * Turns one OkHttp reply about live bus times into up to three clock times and time-left texts on
 * the shared MyAdapter. The reply is parsed with Gson into MTRB, routeStatusTime gives the base
 * clock, and the stop whose busStopId equals stop supplies its first three buses. Each bus's
 * offset in seconds is added to the base clock and formatted as HH:mm. Slots without a bus are
 * blanked.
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
 * seq "0" selects each bus's departure fields and any other value its arrival fields; stop picks
 * the bus stop.
 */
class ArrivalTimeCallback(
    private val stop: String,
    private val seq: String,
    private val adapter: MyAdapter
) :
    Callback {
    override fun onFailure(call: Call, e: IOException) {
        Log.e("查詢失敗", "$e")
    }

    /**
     * Only a 200 reply with a body is parsed. Other codes are logged, and close() runs after each
     * branch completes normally.
     */
    override fun onResponse(call: Call, responses: Response) {
        if (responses.code == 200) {
            val text = responses.body?.string()
            if (text != null) {
                val mtrb: MTRB =
                    Gson().fromJson(text, MTRB::class.java)
                val pok = SimpleDateFormat("yyyy'/'MM'/'dd HH:mm", Locale.CHINA)
                // Parsed to the minute in the default time zone, so this is the start of the
                // status minute in epoch milliseconds.
                val current = pok.parse(mtrb.routeStatusTime!!).time
                // A routeStatus other than "0" leaves the adapter as it was.
                if (mtrb.routeStatus == "0") {
                    for (i: Int in mtrb.busStop!!.indices) {
                        if (mtrb.busStop!![i].busStopId == stop) {
                            // At most three buses are shown
                            for (j: Int in mtrb.busStop!![i].bus!!.indices.take(3)) {
                                // The seconds offset and the text shown beside it always come from
                                // the same kind of field.
                                val (seconds, left) =
                                    if (seq == "0") arrayOf(
                                        mtrb.busStop!![i].bus!![j].departureTimeInSecond,
                                        mtrb.busStop!![i].bus!![j].departureTimeText
                                    )
                                    else arrayOf(
                                        mtrb.busStop!![i].bus!![j].arrivalTimeInSecond,
                                        mtrb.busStop!![i].bus!![j].arrivalTimeText
                                    )
                                // Truncates to whole seconds, adds the offset, then keeps only
                                // hours and minutes. For example, a status time of 14:30 plus 95
                                // seconds gives "14:31".
                                val time =
                                    SimpleDateFormat("HH:mm").format(Date(1000 * (current / 1000 + seconds.toLong())))
                                // The log tag always shows arrivalTimeText, even when seq selected
                                // the departure fields.
                                Log.e("time${j}: ${mtrb.busStop!![i].bus!![j].arrivalTimeText}", time)
                                // Only the time and time-left fields are written here; the seconds
                                // and remark fields are not set by this callback.
                                when (j) {
                                    0 -> {
                                        adapter.atime1 = time
                                        adapter.aleft1 = left
                                    }
                                    1 -> {
                                        adapter.atime2 = time
                                        adapter.aleft2 = left
                                    }
                                    2 -> {
                                        adapter.atime3 = time
                                        adapter.aleft3 = left
                                    }
                                }
                            }
                            // Clear the slots that have no bus
                            for (j: Int in mtrb.busStop!![i].bus!!.size..2) {
                                when (j) {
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
            }
        } else if (!responses.isSuccessful) {
            Log.e("伺服器錯誤", "${responses.code} ${responses.message}")
        } else {
            Log.e("其他錯誤", "${responses.code} ${responses.message}")
        }
        responses.close()
    }
}
