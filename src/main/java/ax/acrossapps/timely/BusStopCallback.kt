/*
 * Handles the bus-stop reply: on HTTP 200 it parses the JSON into MTRB, takes routeStatusTime as
 * the base time, and logs the clock time of at most the first three buses at each stop. Other
 * status codes and network failures are only logged.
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

class BusStopCallback: Callback {
    override fun onResponse(call: Call, responses: Response) {
        if(responses.code==200){
            val body = responses.body?.string()
            if(body!=null) {
                val mtrb= Gson().fromJson(body, MTRB::class.java)
                //Server Time
                val at = SimpleDateFormat("yyyy'/'MM'/'dd HH:mm", Locale.CHINA)
                val df = SimpleDateFormat("HH:mm")
                // Gives minute precision. Each !! here throws if routeStatusTime, busStop or bus
                // is missing.
                val stime = at.parse(mtrb.routeStatusTime!!).time
                for(ni in mtrb.busStop!!.indices){
                    for (nj in 0 until (if(mtrb.busStop!![ni].bus!!.size>3) 3 else mtrb.busStop!![ni].bus!!.size)){
                        // Works in seconds and then goes back to milliseconds. Example: a base of
                        // 10:05 plus an arrivalTimeInSecond of 130 gives 10:07:10, which df
                        // formats as 10:07.
                        val realArrivalTime = stime/1000 + mtrb.busStop!![ni].bus!![nj].arrivalTimeInSecond.toLong()
                        val tt:String = df.format(Date(realArrivalTime*1000))
                        Log.e("time$nj: "+mtrb.busStop!![ni].bus!![nj].arrivalTimeText,tt)

                    }
                }
            }
        }else if (!responses.isSuccessful) {
            // Only non-2xx codes reach this branch. A 2xx code other than 200 falls to the next
            // one.
            Log.e("伺服器錯誤", "${responses.code} ${responses.message}")
        }else{//其他錯誤
            Log.e("其他錯誤", "${responses.code} ${responses.message}")
        }
        responses.close()
    }

    override fun onFailure(call: Call, e: IOException) {
        Log.e("查詢失敗",e.toString())
    }
}
