/*
 * Fills one row, at index position, of routeDesc's numbered ETA slots 1 to 3 from a KMB-format
 * response parsed as ETABus. Each entry with an eta that passes the type and bound direction
 * filter writes its formatted time, seconds, whole minutes left and localized destination into the
 * slot given by eta_seq. eta_number accumulates which sequences were seen, and once the walk ends
 * every slot without an entry is emptied. Non-200 responses and failures only log.
 */
package ax.acrossapps.timely

import android.util.Log
import com.google.gson.Gson
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.floor
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class RouteDescKmbEtaCallback(private val type:String,private val bound:String,private val routeDesc: RouteDesc,private val position:Int) : Callback
{
    // OkHttp calls this on a worker thread, so the writes into routeDesc happen off the main
    // thread.
    override fun onResponse(call: Call, response: Response) {
        // Only status 200 is decoded; any other 2xx code is logged in the last branch.
        if (response.code == 200) {
            val myResponse = response.body?.string()

            if(myResponse!=null) {
                // The body must match ETABus; its data list is walked in order below.
                val eta = Gson().fromJson(myResponse, ETABus::class.java)
                val df = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.CHINA)
                // Tally of the seen sequences: seq 1, 2 and 3 subtract 1, 3 and 5, so each subset
                // leaves a distinct value. For example, seq 1 and 3 give 9-1-5 = 3, and none gives
                // 9. A repeated eta_seq keeps this: two seq 1 entries subtract 1 once and give
                // 8.
                var eta_number = 9

                // Entries run in list order, so when two matching entries share an eta_seq the
                // later one's values remain in the slot.
                for (j in 0 until eta.data.size) {
                    // A null or empty eta skips the entry, so it neither fills a slot nor changes
                    // the tally.
                    if (eta.data[j].eta != null && eta.data[j].eta.length>0) {
                        // Both use the device's default zone, so the shown clock time follows the
                        // phone's zone setting, not the offset in the response.
                        val df1 = SimpleDateFormat("HH:mm")
                        val df2 = SimpleDateFormat("ss")

                        when(eta.data[j].eta_seq) {
                            1 -> {
                                // Logs type at error level for each seq 1 entry that has an eta,
                                // before the direction filter runs.
                                Log.e("type",type)
                                // type "0" accepts any dir, and "1" accepts only a dir equal to
                                // bound; any other type accepts nothing, leaving the tally at 9
                                // and clearing all three slots.
                                if ((type == "0") || (type == "1" && eta.data[j].dir == bound)) {
                                    if (eta_number in listOf(1, 4, 6, 9)) eta_number -= 1
                                    //只篩選是這方向的
                                    if (eta.data[j].eta != "") {
                                        routeDesc.atime1[position] = df1.format(df.parse(eta.data[j].eta)) //時間1
                                        routeDesc.asec1[position] = df2.format(df.parse(eta.data[j].eta)) //秒時間1
                                        // Long division truncates the gap to whole minutes before
                                        // floor: eta 14:30:59 against data_timestamp 14:28:00 is
                                        // 179000/60000 = 2, stored as "2.0". A timestamp that
                                        // fails to parse throws ParseException out of onResponse.
                                        routeDesc.aleft1[position] =floor(((df.parse(eta.data[j].eta).time - df.parse(eta.data[j].data_timestamp).time)/(1000*60)).toDouble()).toString()
                                        //距離時間1
                                    }
                                    // Only the language code is checked, so any zh region shows
                                    // dest_tc and other languages show dest_en.
                                    if (Locale.getDefault().language == "zh") {
                                        //以語系判斷顯示哪種文字
                                        routeDesc.armk1[position] = eta.data[j].dest_tc       //目的地1
                                    } else {
                                        routeDesc.armk1[position] = eta.data[j].dest_en
                                    }
                                }
                            }
                            2 -> {
                                if ((type == "0") || (type == "1" && eta.data[j].dir == bound)) {
                                    if (eta_number in listOf(3, 4, 8, 9)) eta_number -= 3
                                    if (eta.data[j].eta != "") {
                                        routeDesc.atime2[position] = df1.format(df.parse(eta.data[j].eta))  //1.時間尾數2
                                        routeDesc.asec2[position] =  df2.format(df.parse(eta.data[j].eta)) //秒時間尾數2
                                        routeDesc.aleft2[position] = floor(((df.parse(eta.data[j].eta).time - df.parse(eta.data[j].data_timestamp).time)/(1000*60)).toDouble()).toString()  //1.距離時間
                                    }
                                    if (Locale.getDefault().language == "zh") {
                                        routeDesc.armk2[position] = eta.data[j].dest_tc //目的地2
                                    } else {
                                        routeDesc.armk2[position] = eta.data[j].dest_en
                                    }
                                }
                            }
                            3 -> {
                                if ((type == "0") || (type == "1" && eta.data[j].dir == bound)) {
                                    if (eta_number in listOf(5, 6, 8, 9)) eta_number -= 5
                                    if (eta.data[j].eta != "") {
                                        routeDesc.atime3[position] = df1.format(df.parse(eta.data[j].eta)) //1.時間尾數3
                                        routeDesc.asec3[position] = df2.format(df.parse(eta.data[j].eta)) //秒時間尾數3
                                        routeDesc.aleft3[position] = floor(((df.parse(eta.data[j].eta).time - df.parse(eta.data[j].data_timestamp).time)/(1000*60)).toDouble()).toString()
                                    }//1.距離時間
                                    if (Locale.getDefault().language == "zh") {
                                        routeDesc.armk3[position] = eta.data[j].dest_tc //目的地3
                                    } else {
                                        routeDesc.armk3[position] = eta.data[j].dest_en
                                    }
                                }
                            }
                        }
                    }
                }
                // 1, 4, 6 and 9 are exactly the tallies without seq 1. This check runs once
                // after all entries, so an empty data list blanks every slot.
                if(eta_number==1||eta_number==4||eta_number==6||eta_number==9) {
                    routeDesc.atime1[position] = ""
                    routeDesc.asec1[position] = ""
                    routeDesc.aleft1[position] = ""  //1.距離時間
                    routeDesc.armk1[position] = ""
                }
                // Tallies 3, 4, 8 and 9 are those without seq 2; seq 3 alone leaves 4, which
                // clears slots 1 and 2.
                if(eta_number==3||eta_number==4||eta_number==8||eta_number==9) {
                    routeDesc.atime2[position] = ""
                    routeDesc.asec2[position] = ""
                    routeDesc.aleft2[position] = ""  //1.距離時間
                    routeDesc.armk2[position] = ""
                }
                // Tallies 5, 6, 8 and 9 lack seq 3; seq 1 and 2 leave 5, so only slot 3 is
                // cleared.
                if(eta_number==5||eta_number==6||eta_number==8||eta_number==9) {
                    routeDesc.atime3[position] = ""
                    routeDesc.asec3[position] = ""
                    routeDesc.aleft3[position] = ""
                    routeDesc.armk3[position] = ""
                }
            }
        }
        else if(!response.isSuccessful) {
            // Non-2xx codes are logged with their message, and the row keeps its earlier values.
            Log.e("伺服器錯誤", "${response.code} ${response.message}");
        }
        else {
            Log.e("其他錯誤", "${response.code} ${response.message}");
        }
        // Runs after both the parse path and the logging paths.
        response.close()
    }



    // The failure is only logged; no slot in routeDesc changes.
    override fun onFailure(call: Call, e: IOException) {
        Log.e("查詢失敗",e.toString())
    }
}
