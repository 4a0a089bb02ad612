/*
 * Parses a KMB arrival JSON response and writes up to three arrival slots (clock time, seconds,
 * minutes left and remark) into row position of the shared MTRChangeBus arrays. onResponse decodes
 * the body with Gson into ETABus, filters entries by type and bound, and sends each entry to slot
 * 1, 2 or 3 by its eta_seq. The etaCount tracker records which slots got data, so slots with no
 * match are blanked. An empty data list blanks all three slots. Network failures and non-200 codes
 * are only logged and change no slot.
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
 * MTRChangeBus KMB eta callback
 *
 * @property type
 * @property bound
 * @property changeBus
 * @property position
 * @constructor Create MTRChangeBus KMB eta callback
 */
class MTRChangeBusKmbEtaCallback(private val type: String, private val bound: String, private val changeBus: MTRChangeBus, private val position: Int): Callback {

    /**
     * A network failure is only logged, and the row's slots keep the values they already held.
     */
    override fun onFailure(call: Call, e: IOException) {
        Log.e("查詢失敗", e.toString())
    }

    override fun onResponse(call: Call, responses: Response) {
        when {
            // Only code 200 is parsed; other 2xx codes fall through to the else branch below.
            responses.code == 200 -> {
                // string() reads the whole body once; a null body skips parsing and leaves every
                // slot unchanged.
                val body = responses.body?.string()
                body?.let {
                    try {
                    val bus = Gson().fromJson(it, ETABus::class.java)

                    // Parser for the eta and data_timestamp strings; each string is parsed again
                    // at every use rather than stored.
                    val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.CHINA)
                    // Tracks which sequences matched by subtraction: seq 1 takes 1, seq 2 takes 3
                    // and seq 3 takes 5. So 9 means none matched, 8 means only 1, 5 means 1 and 2,
                    // and 0 means all three. A sequence matching twice subtracts only once.
                    var etaCount = 9

                    for (i in bus.data.indices) {

                        //type bound
                        if ((bus.data[i].eta != null) && (bus.data[i].eta!!.isNotEmpty())) {
                            // These formatters use the device's default locale and time zone, so
                            // HH:mm shows local clock time and ss shows the seconds.
                            val sdf = SimpleDateFormat("HH:mm")
                            val sec = SimpleDateFormat("ss")

                            val etaEtaSeq = bus.data[i].eta_seq
                            // A scheduled-trip remark becomes a starred label in Chinese or
                            // English; any other entry gets its destination name in the device
                            // language.
                            val etaRmkTc = if (bus.data[i].rmk_tc == "原定班次") {
                                if (Locale.getDefault().language=="zh") {
                                    "*" + "原定班次"
                                }else{
                                    "*"+"Scheduled"
                                }
                            } else {
                                if (Locale.getDefault().language == "zh") {
                                    bus.data[i].dest_tc
                                } else {
                                    bus.data[i].dest_en
                                }
                            }
                            // eta_seq chooses the slot; values other than 1, 2 and 3 are ignored.
                            when (etaEtaSeq) {
                                1 -> {
                                    Log.e("type",type)
                                    // type "0" accepts every direction and type "1" only entries
                                    // whose dir equals bound; any other type accepts nothing, so
                                    // all its slots end up blanked.
                                    if ((type == "0") or ((type == "1") and (bus.data[i].dir == bound))) {
                                        // Subtracts 1 only while seq 1 is still pending (states 1,
                                        // 4, 6 and 9). For example 9 becomes 8, and a later seq 2
                                        // match turns 8 into 5.
                                        if (etaCount == 1 || etaCount == 4 || etaCount == 6 || etaCount == 9) etaCount -= 1
                                        if (bus.data[i].eta != "") {
                                            changeBus.atime1[position] = sdf.format(simpleDateFormat.parse(bus.data[i].eta)!!).toString()
                                            changeBus.asec1[position] = sec.format(simpleDateFormat.parse(bus.data[i].eta)!!)
                                            // The millisecond gap is divided as a Long, which
                                            // truncates toward zero, so floor changes nothing. An
                                            // eta 210000 ms after the timestamp gives 3, stored as
                                            // "3.0"; 30000 ms before it gives "0.0".
                                            changeBus.aleft1[position] = floor(
                                                ((simpleDateFormat.parse(bus.data[i].eta)!!.time - simpleDateFormat.parse(bus.data[i].data_timestamp)!!.time) / 60000).toDouble()
                                            ).toString()
                                        }
                                        // The remark is written even when the eta is empty and the
                                        // time fields are skipped.
                                        changeBus.armk1[position] = etaRmkTc
                                    }
                                }
                                2 -> {
                                    if ((type == "0") or ((type == "1") and (bus.data[i].dir == bound))) {
                                        // Subtracts 3 only while seq 2 is still pending (states 3,
                                        // 4, 8 and 9).
                                        if (etaCount == 3 || etaCount == 4 || etaCount == 8 || etaCount == 9) etaCount -= 3
                                        if (bus.data[i].eta != "") {
                                            changeBus.atime2[position] = sdf.format(simpleDateFormat.parse(bus.data[i].eta)!!)
                                            changeBus.asec2[position] = sec.format(simpleDateFormat.parse(bus.data[i].eta)!!)
                                            changeBus.aleft2[position] = floor(
                                                ((simpleDateFormat.parse(bus.data[i].eta)!!.time - simpleDateFormat.parse(bus.data[i].data_timestamp)!!.time) / 60000).toDouble()
                                            ).toString()
                                        }
                                        changeBus.armk2[position] = etaRmkTc
                                    }
                                }
                                3 -> {
                                    if ((type == "0") or ((type == "1") and (bus.data[i].dir == bound))) {
                                        // Subtracts 5 only while seq 3 is still pending (states 5,
                                        // 6, 8 and 9). Once all three have matched, etaCount is 0
                                        // and no slot is blanked.
                                        if (etaCount == 5 || etaCount == 6 || etaCount == 8 || etaCount == 9) etaCount -= 5
                                        if (bus.data[i].eta != "") {
                                            changeBus.atime3[position] = sdf.format(simpleDateFormat.parse(bus.data[i].eta)!!)
                                            changeBus.asec3[position] = sec.format(simpleDateFormat.parse(bus.data[i].eta)!!)
                                            changeBus.aleft3[position] = floor(
                                                ((simpleDateFormat.parse(bus.data[i].eta)!!.time - simpleDateFormat.parse(bus.data[i].data_timestamp)!!.time) / 60000).toDouble()
                                            ).toString()
                                        }

                                        changeBus.armk3[position] = etaRmkTc
                                    }
                                }
                            }
                        }
                        // Runs after every entry, not once at the end. A slot blanked early is
                        // refilled if a later entry matches it. An empty data list is cleared after
                        // the loop.
                        if (etaCount == 1 || etaCount == 4 || etaCount == 6 || etaCount == 9) {
                            changeBus.atime1[position] = ""
                            changeBus.asec1[position] = ""
                            changeBus.aleft1[position] = ""
                            changeBus.armk1[position] = ""
                        }
                        // Slot 2 is blanked in exactly the states where 3 has not yet been
                        // subtracted.
                        if (etaCount == 3 || etaCount == 4 || etaCount == 8 || etaCount == 9) {
                            changeBus.atime2[position] = ""
                            changeBus.asec2[position] = ""
                            changeBus.aleft2[position] = ""
                            changeBus.armk2[position] = ""
                        }
                        if (etaCount == 5 || etaCount == 6 || etaCount == 8 || etaCount == 9){
                            changeBus.atime3[position] = ""
                            changeBus.asec3[position] = ""
                            changeBus.aleft3[position] = ""
                            changeBus.armk3[position] = ""
                        }
                    }
                    // Without this step, values from an earlier response would stay on screen.
                    if (bus.data.isEmpty()) {
                        changeBus.atime1[position] = ""
                        changeBus.asec1[position] = ""
                        changeBus.aleft1[position] = ""
                        changeBus.armk1[position] = ""
                        changeBus.atime2[position] = ""
                        changeBus.asec2[position] = ""
                        changeBus.aleft2[position] = ""
                        changeBus.armk2[position] = ""
                        changeBus.atime3[position] = ""
                        changeBus.asec3[position] = ""
                        changeBus.aleft3[position] = ""
                        changeBus.armk3[position] = ""
                    }
                    } catch (e: Exception) {
                        // Any exception during decoding or parsing is logged, such as a
                        // ParseException or a null parse result hitting !!. Slots written before
                        // the exception keep their new values.
                        Log.e("解析失敗", e.toString())
                    }
                }
            }
            // A non-2xx code is logged as a server error and changes no slot.
            !responses.isSuccessful -> {
                Log.e("伺服器錯誤", "${responses.code} ${responses.message}")
            }
            else -> {
                // This branch is reached by 2xx codes other than 200, whose body is never read.
                Log.e("其他錯誤", "${responses.code} ${responses.message}")
            }
        }
        // Closes the response after every branch that finishes normally, which releases its
        // connection.
        responses.close()
    }
}
