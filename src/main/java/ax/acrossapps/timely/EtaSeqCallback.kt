/*
 * Handles the HTTP reply to an arrival-time query and copies up to three upcoming arrivals into
 * one row of a Route's parallel string arrays. The JSON body is read into NWST. Each entry with a
 * non-empty eta and an eta_seq of 1, 2 or 3 is filtered by type, direction and stop sequence, and
 * its clock time, seconds, minutes and seconds remaining and destination go into the a, b or c
 * arrays at index position. A running keySelect value records which slots got data, and the slots
 * that got none are blanked afterward. Failures and non-200 replies are only logged, leaving the
 * row as it was.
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
 * Each instance serves one row: position is the index written in every Route array, so those
 * arrays must already hold at least position+1 entries.
 */
class EtaSeqCallback(
    private val type:String,
    private val direction: String,
    private val seq: String,
    private val route: Route,
    private val position: Int
) :
    Callback {
    /**
     * A network failure only logs, so the route row keeps its earlier values.
     */
    override fun onFailure(call: Call, e: IOException) {
        Log.e("查詢失敗", e.toString())

    }

    override fun onResponse(call: Call, response: Response) {
        // Only exactly 200 parses the body; other 2xx codes fall through to the last branch.
        if (response.code == 200) {
            response.body?.string()?.let {
                // Gson maps the body; the fields read later are the data entries' eta, eta_seq,
                // dir, seq, data_timestamp, dest_tc and dest_en.
                val etaEtt = Gson().fromJson(it, NWST::class.java)
                // Starts at 9; each matched ETA slot subtracts 1, 3 or 5, so the remainder tells which slots stayed empty
                var keySelect = 9
                // Parses both the eta and data_timestamp strings, so remaining time is measured
                // against the server's timestamp, not the device clock.
                val isoIn = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.CHINA)

                // A repeated eta_seq subtracts only once, so the remainder stays one that the
                // clearing checks below list.
                for (i in etaEtt.data.indices) {
                    // Entries with an empty eta are skipped before they can subtract from
                    // keySelect, so their slot ends up blanked.
                    if (etaEtt.data[i].eta.isNotEmpty()) {
                        // These formatters use the device's default time zone, so the shown clock
                        // time is local.
                        val time = SimpleDateFormat("HH:mm")
                        val seconds = SimpleDateFormat("ss")
                        // Any eta_seq other than 1, 2 or 3 is ignored.
                        when (etaEtt.data[i].eta_seq) {
                            1-> {
                                // Since && binds tighter than ||, type "0" accepts every entry,
                                // while type "1" needs both dir and seq to equal this callback's
                                // values.
                                if(type=="0"||type=="1"&&etaEtt.data[i].dir==direction&&etaEtt.data[i].seq==seq){
                                    if (keySelect == 1 || keySelect == 4 || keySelect == 6 || keySelect == 9) keySelect -= 1
                                    if (etaEtt.data[i].eta != "") {
                                        route.atimea[position] = time.format(isoIn.parse(etaEtt.data[i].eta))
                                        route.aseca[position] = seconds.format(isoIn.parse(etaEtt.data[i].eta))
                                        // The millisecond difference is divided as a Long before
                                        // floor, so it is already truncated: 150000 ms gives
                                        // alefta "2.0" and alsa "150".
                                        route.alefta[position] = floor(((isoIn.parse(etaEtt.data[i].eta)!!.time - isoIn.parse(etaEtt.data[i].data_timestamp)!!.time)/60000).toDouble()).toString()
                                        route.alsa[position] = ((isoIn.parse(etaEtt.data[i].eta)!!.time - isoIn.parse(etaEtt.data[i].data_timestamp)!!.time)/1000).toString()
                                    }
                                    // Destination text follows the device language: Chinese uses
                                    // dest_tc, anything else uses dest_en.
                                    if (Locale.getDefault().language == "zh") {
                                        route.armka[position] = etaEtt.data[i].dest_tc
                                    } else {
                                        route.armka[position] = etaEtt.data[i].dest_en
                                    }
                                }
                            }
                            2-> {
                                if(type=="0"||type=="1"&&etaEtt.data[i].dir==direction&&etaEtt.data[i].seq==seq){
                                    if (keySelect == 3 || keySelect == 4 || keySelect == 8 || keySelect == 9) keySelect -= 3
                                    if (etaEtt.data[i].eta != "") {
                                        route.atimeb[position] = time.format(isoIn.parse(etaEtt.data[i].eta))
                                        route.asecb[position] = seconds.format(isoIn.parse(etaEtt.data[i].eta))
                                        route.aleftb[position] = floor(((isoIn.parse(etaEtt.data[i].eta)!!.time - isoIn.parse(etaEtt.data[i].data_timestamp)!!.time)/60000).toDouble()).toString()
                                        route.alsb[position] = ((isoIn.parse(etaEtt.data[i].eta)!!.time - isoIn.parse(etaEtt.data[i].data_timestamp)!!.time)/1000).toString()
                                    }
                                    if (Locale.getDefault().language == "zh") {
                                        route.armkb[position] = etaEtt.data[i].dest_tc
                                    } else {
                                        route.armkb[position] = etaEtt.data[i].dest_en
                                    }
                                }
                            }
                            3-> {
                                if(type=="0"||type=="1"&&etaEtt.data[i].dir==direction&&etaEtt.data[i].seq==seq) {
                                    if (keySelect == 5 || keySelect == 6 || keySelect == 8 || keySelect == 9) keySelect -= 5
                                    if (etaEtt.data[i].eta != "") {
                                        route.atimec[position] = time.format(isoIn.parse(etaEtt.data[i].eta))
                                        route.asecc[position] = seconds.format(isoIn.parse(etaEtt.data[i].eta))
                                        route.aleftc[position] = floor(((isoIn.parse(etaEtt.data[i].eta)!!.time - isoIn.parse(etaEtt.data[i].data_timestamp)!!.time)/60000).toDouble()).toString()
                                        route.alsc[position] = ((isoIn.parse(etaEtt.data[i].eta)!!.time - isoIn.parse(etaEtt.data[i].data_timestamp)!!.time)/1000).toString()
                                    }
                                    if (Locale.getDefault().language == "zh") {
                                        route.armkc[position] = etaEtt.data[i].dest_tc
                                    } else {
                                        route.armkc[position] = etaEtt.data[i].dest_en
                                    }
                                }
                            }
                        }
                    }
                }
                // Worked case: if slots 1 and 3 matched, 9-1-5=3, which appears only in the slot-2
                // check, so only the b arrays are blanked. If all three matched, the value is 0
                // and nothing is blanked.
                if(keySelect==1||keySelect==4||keySelect==6||keySelect==9){
                    route.atimea[position] = ""
                    route.aseca[position] = ""
                    route.alefta[position] = ""
                    route.armka[position] = ""
                }
                if(keySelect==3||keySelect==4||keySelect==8||keySelect==9){
                    route.atimeb[position] = ""
                    route.asecb[position] = ""
                    route.aleftb[position] = ""
                    route.armkb[position] = ""
                }
                if(keySelect==5||keySelect==6||keySelect==8||keySelect==9){
                    route.atimec[position] = ""
                    route.asecc[position] = ""
                    route.aleftc[position] = ""
                    route.armkc[position] = ""
                }
            }
        } else if (!response.isSuccessful) {
            Log.e("伺服器錯誤", response.code.toString() + " " + response.message)
        } else {
            Log.e("其他錯誤", response.code.toString() + " " + response.message)
        }
        // Closes the response on every path, including the logged errors, so its connection is
        // released.
        response.close()
    }

}
