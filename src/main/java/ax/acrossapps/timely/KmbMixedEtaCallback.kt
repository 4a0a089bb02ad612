/*
 * Fills three arrival slots at index position of a Route's parallel arrays from a JSON ETA list
 * parsed into ETABus. A row with a non-empty eta and an accepted direction writes clock time,
 * seconds, whole minutes left, seconds left and destination into slot 1, 2 or 3 by eta_seq. It
 * also takes that slot out of keySelect. After all rows are read, every slot that keySelect still
 * counts is blanked. type "0" accepts rows of any direction and "1" only rows whose dir equals
 * bound; rows with an empty or null eta are skipped, so their remarks never reach the slots.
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

/**
 * A type other than "0" or "1" accepts no row, so every 200 response then blanks all three slots
 * at position.
 */
class KmbMixedEtaCallback(
    private val type:String,
    private val bound: String,
    private val route: Route,
    private val position: Int
) :
    Callback {
    override fun onFailure(call: Call, e: IOException) {
        // Only logs; the slots keep the values of the last successful response.
        Log.e("查詢失敗", e.toString())

    }

    override fun onResponse(call: Call, response: Response) {
        if (response.code == 200) {
            // A null body skips everything, including the blanking below, so the slots keep their
            // old values.
            response.body?.string()?.let {
                val etaEtt = Gson().fromJson(it, ETABus::class.java)
                // Z reads the zone offset. The time and seconds formats below print in the
                // device's default time zone.
                val isoIn = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.CHINA)

                // Starts at 9; each matched ETA slot subtracts 1, 3 or 5, so the remainder tells which slots stayed empty
                var keySelect = 9

                for (i in etaEtt.data.indices) {
                    // The null check covers Gson leaving a missing eta as null despite the Kotlin
                    // type.
                    if (etaEtt.data[i].eta != null&& etaEtt.data[i].eta.isNotEmpty()) {
                        val time = SimpleDateFormat("HH:mm")
                        val seconds = SimpleDateFormat("ss")
                        when (etaEtt.data[i].eta_seq) {
                            1-> {
                                // && binds tighter than ||, so this reads as type "0", or type "1"
                                // with a matching dir.
                                if(type=="0"||type=="1"&&etaEtt.data[i].dir==bound){
                                    // A later accepted row with the same eta_seq still overwrites
                                    // the values written below.
                                    if (keySelect == 1 || keySelect == 4 || keySelect == 6 || keySelect == 9) keySelect -= 1
                                    if (etaEtt.data[i].eta != "") {
                                        route.atime1[position] = time.format(isoIn.parse(etaEtt.data[i].eta))
                                        route.asec1[position] = seconds.format(isoIn.parse(etaEtt.data[i].eta))
                                        // aleft1 holds whole minutes and als1 whole seconds from
                                        // data_timestamp to eta. Example: a 200000 ms gap gives
                                        // 200000/60000 = 3, stored as "3.0", and 200000/1000 =
                                        // 200, stored as "200".
                                        route.aleft1[position] = floor(((isoIn.parse(etaEtt.data[i].eta)!!.time - isoIn.parse(etaEtt.data[i].data_timestamp)!!.time)/60000).toDouble()).toString()
                                        route.als1[position] = ((isoIn.parse(etaEtt.data[i].eta)!!.time - isoIn.parse(etaEtt.data[i].data_timestamp)!!.time)/1000).toString()
                                    }
                                    // The default locale's language picks the text: "zh" gives
                                    // dest_tc, and any other gives dest_en.
                                    if (Locale.getDefault().language == "zh") {
                                        route.armk1[position] = etaEtt.data[i].dest_tc
                                    } else {
                                        route.armk1[position] = etaEtt.data[i].dest_en
                                    }
                                }
                            }
                            2-> {
                                if(type=="0"||type=="1"&&etaEtt.data[i].dir==bound){
                                    // Same guarded step for slot 2: 3 is removed only while it is
                                    // still in keySelect.
                                    if (keySelect == 3 || keySelect == 4 || keySelect == 8 || keySelect == 9) keySelect -= 3
                                    if (etaEtt.data[i].eta != "") {
                                        route.atime2[position] = time.format(isoIn.parse(etaEtt.data[i].eta))
                                        route.asec2[position] = seconds.format(isoIn.parse(etaEtt.data[i].eta))
                                        route.aleft2[position] = floor(((isoIn.parse(etaEtt.data[i].eta)!!.time - isoIn.parse(etaEtt.data[i].data_timestamp)!!.time)/60000).toDouble()).toString()
                                        route.als2[position] = ((isoIn.parse(etaEtt.data[i].eta)!!.time - isoIn.parse(etaEtt.data[i].data_timestamp)!!.time)/1000).toString()
                                    }
                                    if (Locale.getDefault().language == "zh") {
                                        route.armk2[position] = etaEtt.data[i].dest_tc
                                    } else {
                                        route.armk2[position] = etaEtt.data[i].dest_en
                                    }
                                }
                            }
                            3-> {
                                if(type=="0"||type=="1"&&etaEtt.data[i].dir==bound) {
                                    // Same guarded step for slot 3 with 5.
                                    if (keySelect == 5 || keySelect == 6 || keySelect == 8 || keySelect == 9) keySelect -= 5
                                    if (etaEtt.data[i].eta != "") {
                                        route.atime3[position] = time.format(isoIn.parse(etaEtt.data[i].eta))
                                        route.asec3[position] = seconds.format(isoIn.parse(etaEtt.data[i].eta))
                                        route.aleft3[position] = floor(((isoIn.parse(etaEtt.data[i].eta)!!.time - isoIn.parse(etaEtt.data[i].data_timestamp)!!.time)/60000).toDouble()).toString()
                                        route.als3[position] = ((isoIn.parse(etaEtt.data[i].eta)!!.time - isoIn.parse(etaEtt.data[i].data_timestamp)!!.time)/1000).toString()
                                    }
                                    if (Locale.getDefault().language == "zh") {
                                        route.armk3[position] = etaEtt.data[i].dest_tc
                                    } else {
                                        route.armk3[position] = etaEtt.data[i].dest_en
                                    }
                                }
                            }
                        }
                    }
                }
                // Remainder 9 means nothing matched, and 1 means only slots 2 and 3 matched. Slot
                // 1 is unmatched for 1, 4, 6 and 9. A repeated eta_seq subtracts only once.
                if(keySelect==1||keySelect==4||keySelect==6||keySelect==9){
                    // Blanking runs after the loop, so a slot filled by any accepted row is kept,
                    // whatever order the rows arrive in.
                    route.atime1[position] = ""
                    route.asec1[position] = ""
                    route.aleft1[position] = ""
                    route.als1[position] = ""
                    route.armk1[position] = ""
                }
                // 3, 4, 8 and 9 still contain slot 2's 3. Example: with only slot 1 filled,
                // keySelect is 8, so slots 2 and 3 are blanked.
                if(keySelect==3||keySelect==4||keySelect==8||keySelect==9){
                    route.atime2[position] = ""
                    route.asec2[position] = ""
                    route.aleft2[position] = ""
                    route.als2[position] = ""
                    route.armk2[position] = ""
                }
                // 5, 6, 8 and 9 still contain slot 3's 5.
                if(keySelect==5||keySelect==6||keySelect==8||keySelect==9){
                    route.atime3[position] = ""
                    route.asec3[position] = ""
                    route.aleft3[position] = ""
                    route.als3[position] = ""
                    route.armk3[position] = ""
                }
            }
        } else if (!response.isSuccessful) {
            // Codes outside 200..299, which isSuccessful rejects.
            Log.e("伺服器錯誤", response.code.toString() + " " + response.message)
        } else {
            // 2xx codes other than 200 land here.
            Log.e("其他錯誤", response.code.toString() + " " + response.message)
        }
        // Closes the response on every path, including the 200 branch whose body was already read.
        response.close()
    }

}
