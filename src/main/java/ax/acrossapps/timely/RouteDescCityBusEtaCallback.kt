/*
 * Fills one row, at index position, of routeDesc's letter-suffixed ETA slots a, b and c from a
 * response parsed as NWST. These are separate from the numbered slots the KMB callbacks write, so
 * the two kinds do not overwrite each other at the same position. onResponse maps each entry's
 * eta_seq 1, 2 or 3 to slot a, b or c and counts the matched sequences in eta_number. It then
 * blanks the slots that got no entry. Other statuses and network failures only log.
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

class RouteDescCityBusEtaCallback(private val type:String,private val bound:String, private val routeDesc: RouteDesc, private val position:Int) : Callback
{
    // Invoked by OkHttp on a background thread; every write below goes to index position of
    // routeDesc's a, b and c collections.
    override fun onResponse(call: Call, response: Response) {
        if (response.code == 200) {
            val myResponse = response.body?.string()

            if(myResponse!=null) {
                // The body must map onto NWST; its data list holds the entries walked below.
                val eta = Gson().fromJson(myResponse, NWST::class.java,)
                // Parses eta and data_timestamp including their zone offset, so the minutes-left
                // difference does not depend on the device zone.
                val df = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.CHINA)
                // Tally of the seen sequences: seq 1, 2 and 3 subtract 1, 3 and 5, so every subset
                // gives a distinct value. For example, seq 2 alone leaves 6 and all three leave 0.
                // A duplicated eta_seq is subtracted only once, so the checks below still hold.
                var eta_number = 9
                // A later matching entry with the same eta_seq overwrites the earlier one's slot
                // values.
                for (j in 0 until eta.data.size) {
                    // An entry with an empty eta is skipped, and its slot is left to be blanked.
                    if (eta.data[j].eta.length > 0) {
                        val df1 = SimpleDateFormat("HH:mm")
                        val df2 = SimpleDateFormat("ss")
                        when(eta.data[j].eta_seq) {
                            //不管哪個位置 判斷方向爲都是一樣的
                            1 -> {
                                // With type "1", an entry whose dir differs from bound is ignored;
                                // a response holding only such entries ends at 9 and clears a, b
                                // and c.
                                if ((type == "0") || (type == "1" && eta.data[j].dir == bound)) {
                                    if (eta_number in listOf(1, 4, 6, 9)) eta_number -= 1
                                    //只篩選是這方向的
                                    if (eta.data[j].eta != "") {
                                        routeDesc.atimea[position] = df1.format(df.parse(eta.data[j].eta)) //時間1
                                        routeDesc.aseca[position] = df2.format(df.parse(eta.data[j].eta))  //秒時間1
                                        // The millisecond gap is divided as a Long, so minutes are
                                        // truncated before floor: eta 08:12:45 with data_timestamp
                                        // 08:10:00 gives 165000/60000 = 2, stored as "2.0".
                                        routeDesc.alefta[position] = floor(((df.parse(eta.data[j].eta).time - df.parse(eta.data[j].data_timestamp).time)/(1000*60)).toDouble()).toString() //距離時間1
                                    }
                                    // Only the language code is compared, so every zh region gets
                                    // dest_tc and all other languages get dest_en.
                                    if (Locale.getDefault().language == "zh") {
                                        //以語系判斷顯示哪種文字
                                        routeDesc.armka[position] = eta.data[j].dest_tc       //目的地1
                                    } else {
                                        routeDesc.armka[position] = eta.data[j].dest_en
                                    }
                                }
                            }
                            2 -> {
                                if ((type == "0") || (type == "1" && eta.data[j].dir == bound)) {
                                    if (eta_number in listOf(3, 4, 8, 9)) eta_number -= 3
                                    if (eta.data[j].eta != "") {
                                        routeDesc.atimeb[position] = df1.format(df.parse(eta.data[j].eta))  //1.時間尾數2
                                        routeDesc.asecb[position] =  df2.format(df.parse(eta.data[j].eta)) //秒時間尾數2
                                        routeDesc.aleftb[position] = floor(((df.parse(eta.data[j].eta).time - df.parse(eta.data[j].data_timestamp).time)/(1000*60)).toDouble()).toString()  //1.距離時間
                                    }
                                    if (Locale.getDefault().language == "zh") {
                                        routeDesc.armkb[position] = eta.data[j].dest_tc //目的地2
                                    } else {
                                        routeDesc.armkb[position] = eta.data[j].dest_en
                                    }
                                }
                            }
                            3 -> {
                                if ((type == "0") || (type == "1" && eta.data[j].dir == bound)) {
                                    if (eta_number in listOf(5, 6, 8, 9)) eta_number -= 5
                                    if (eta.data[j].eta != "") {
                                        routeDesc.atimec[position] = df1.format(df.parse(eta.data[j].eta)) //1.時間尾數3
                                        routeDesc.asecc[position] = df2.format(df.parse(eta.data[j].eta)) //秒時間尾數3
                                        routeDesc.aleftc[position] = floor(((df.parse(eta.data[j].eta).time - df.parse(eta.data[j].data_timestamp).time)/(1000*60)).toDouble()).toString()
                                    }//1.距離時間
                                    if (Locale.getDefault().language == "zh") {
                                        routeDesc.armkc[position] = eta.data[j].dest_tc //目的地3
                                    } else {
                                        routeDesc.armkc[position] = eta.data[j].dest_en
                                    }
                                }
                            }
                        }
                    }
                }
                // Tallies 1, 4, 6 and 9 lack seq 1; for example seq 2 and 3 alone leave 1, which
                // clears slot a.
                if(eta_number==1||eta_number==4||eta_number==6||eta_number==9) {
                    routeDesc.atimea[position] = ""
                    routeDesc.aseca[position] = ""
                    routeDesc.alefta[position] = ""  //1.距離時間
                    routeDesc.armka[position] = ""
                }
                // Tallies 3, 4, 8 and 9 lack seq 2, so slot b is cleared.
                if(eta_number==3||eta_number==4||eta_number==8||eta_number==9) {
                    routeDesc.atimeb[position] = ""
                    routeDesc.asecb[position] = ""
                    routeDesc.aleftb[position] = ""  //1.距離時間
                    routeDesc.armkb[position] = ""
                }
                // Tallies 5, 6, 8 and 9 lack seq 3, so slot c is cleared.
                if(eta_number==5||eta_number==6||eta_number==8||eta_number==9) {
                    routeDesc.atimec[position] = ""
                    routeDesc.asecc[position] = ""
                    routeDesc.aleftc[position] = ""
                    routeDesc.armkc[position] = ""
                }
            }
        }
        else if(!response.isSuccessful) {
            // Failed statuses are logged, and nothing in routeDesc changes.
            Log.e("伺服器錯誤", "${response.code} ${response.message}");
        }
        else {
            Log.e("其他錯誤", "${response.code} ${response.message}");
        }
        // Closes the response after either the parse or the logging.
        response.close()
    }
    // Network failures are only logged, and the previous slot values remain.
    override fun onFailure(call: Call, e: IOException) {
        Log.e("查詢失敗",e.toString())
    }
}
