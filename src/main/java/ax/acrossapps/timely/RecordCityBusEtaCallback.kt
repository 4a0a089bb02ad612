/*
 * Fills the three arrival slots a, b and c of one Record row from a JSON arrival reply. On HTTP
 * 200 the body is parsed into NWST. Each entry with a non-empty eta, an eta_seq of 1, 2 or 3 and a
 * passing direction filter writes clock time, seconds, seconds left and destination into
 * record.atimeX, asecX, aleftX and armkX at index position. The total counted down from 9, guarded
 * by seenSeqs, then decides which slots are blanked after the loop. Unlike KmbPairCallback, the
 * time left is in seconds and the destination is never replaced by a scheduled-trip marker.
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
 * type "0" accepts every direction and "1" only entries whose dir equals bound. Any other value
 * matches nothing, which leaves all three slots blank. position is the index written in each of
 * record's arrays.
 */
class RecordCityBusEtaCallback(type: String, bound: String, record: Record, position: Int) : Callback {
    private val type : String = type
    private val bound : String = bound
    private val record : Record = record
    private val position : Int = position

    override fun onResponse(call: Call, response: Response) {
        // Only 200 reads the body. Other 2xx codes reach the last branch and non-2xx the middle
        // one; both are logged and closed.
        if (response.code == 200) {
            val jsonData = response.body?.string()
            if (jsonData != null) {
                val gson = Gson()
                // Starts at 9; a matching ETA with sequence 1, 2 or 3 subtracts 1, 3 or 5,
                // so the remaining value tells which of the three slots got no data.
                var iterator = 9
                // Holds the eta_seq values that have already subtracted. add() returns true only
                // the first time a value is added, and that is the test used below.
                val seenSeqs = mutableSetOf<Int>()
                val nwst = gson.fromJson(jsonData,NWST::class.java)

                // A repeated sequence subtracts only once, so the remaining value stays decodable.
                for(j in 0 until nwst.data.size ) {
                    // An entry with an empty eta is skipped whatever its sequence, so its slot
                    // counts as unfilled and is blanked.
                    if (nwst.data[j].eta.isNotEmpty()) {
                        // The pattern needs a zone offset after the seconds, and parse() throws
                        // ParseException on text it cannot read. tF and sF have no zone set, so
                        // they print in the device's default zone.
                        val dateFormater = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.CHINA)
                        val tF = SimpleDateFormat("HH:mm")
                        val sF = SimpleDateFormat("ss")
                        when (nwst.data[j].eta_seq) {
                            1 -> {
                                if(type == "0" || (type == "1" && (nwst.data[j].dir == bound))) {
                                    // Only the subtraction is guarded. A second entry with
                                    // sequence 1 still overwrites the slot, so the last matching
                                    // entry's values are the ones kept.
                                    if (seenSeqs.add(1)) iterator -= 1
                                    if (nwst.data[j].eta != "") {
                                        record.atimea[position] = tF.format(dateFormater.parse(nwst.data[j].eta))
                                        record.aseca[position] = sF.format(
                                            dateFormater.parse(
                                                nwst.data[j].eta
                                            )
                                        )
                                        // This is seconds left, not minutes. The millisecond gap
                                        // is divided by 1000 in Long arithmetic and truncates
                                        // toward zero: an eta 7 min 30 s after the timestamp gives
                                        // "450.0", and one 1.5 s before it gives "-1.0".
                                        record.alefta[position] = floor(((dateFormater.parse(
                                            nwst.data[j].eta
                                        ).time - dateFormater.parse(
                                            nwst.data[j].data_timestamp
                                        ).time) / 1000).toDouble()
                                        ).toString()
                                    }
                                    // The language is read when each reply arrives, so a locale
                                    // change shows up on the next reply: Chinese for "zh", English
                                    // otherwise.
                                    if (Locale.getDefault().language == "zh") {
                                        record.armka[position] = nwst.data[j].dest_tc
                                    } else {
                                        record.armka[position] = nwst.data[j].dest_en
                                    }
                                }
                            }
                            2 -> {
                                if(type == "0" || (type == "1" && (nwst.data[j].dir == bound))) {
                                    if (seenSeqs.add(2)) iterator -= 3
                                    if (nwst.data[j].eta != "") {
                                        record.atimeb[position] = tF.format(dateFormater.parse(nwst.data[j].eta))
                                        record.asecb[position] = sF.format(
                                            dateFormater.parse(
                                                nwst.data[j].eta
                                            )
                                        )
                                        record.aleftb[position] = floor(((dateFormater.parse(
                                            nwst.data[j].eta
                                        ).time - dateFormater.parse(
                                            nwst.data[j].data_timestamp
                                        ).time) / 1000).toDouble()
                                        ).toString()
                                    }
                                    if (Locale.getDefault().language == "zh") {
                                        record.armkb[position] = nwst.data[j].dest_tc
                                    } else {
                                        record.armkb[position] = nwst.data[j].dest_en
                                    }
                                }
                            }
                            3 -> {
                                if(type == "0" || (type == "1" && (nwst.data[j].dir == bound))) {
                                    // Worked case: sequences 1 and 3 matched give 9 - 1 - 5 = 3.
                                    // That passes only the second check below, so only slot b is
                                    // blanked.
                                    if (seenSeqs.add(3)) iterator -= 5
                                    if (nwst.data[j].eta != "") {
                                        record.atimec[position] = tF.format(dateFormater.parse(nwst.data[j].eta))
                                        record.asecc[position] = sF.format(
                                            dateFormater.parse(
                                                nwst.data[j].eta
                                            )
                                        )
                                        record.aleftc[position] = floor(((dateFormater.parse(
                                            nwst.data[j].eta
                                        ).time - dateFormater.parse(
                                            nwst.data[j].data_timestamp
                                        ).time) / 1000).toDouble()
                                        ).toString()
                                    }
                                    if (Locale.getDefault().language == "zh") {
                                        record.armkc[position] = nwst.data[j].dest_tc
                                    } else {
                                        record.armkc[position] = nwst.data[j].dest_en
                                    }
                                }
                            }
                        }
                    }
                }
                // No first ETA: clear the first slot
                if(iterator == 1 || iterator == 4 || iterator == 6 || iterator == 9) {
                    record.atimea[position] = ""
                    record.aseca[position] = ""
                    record.alefta[position] = ""
                    record.armka[position] = ""
                }
                // No second ETA: clear the second slot
                if(iterator == 3 || iterator == 4 || iterator == 8 || iterator == 9) {
                    record.atimeb[position] = ""
                    record.asecb[position] = ""
                    record.aleftb[position] = ""
                    record.armkb[position] = ""
                }
                // No third ETA: clear the third slot
                if(iterator == 5 || iterator == 6 || iterator == 8 || iterator == 9) {
                    record.atimec[position] = ""
                    record.asecc[position] = ""
                    record.aleftc[position] = ""
                    record.armkc[position] = ""
                }
            }
        } else if (!response.isSuccessful) {
            Log.e("伺服器錯誤", "${response.code} ${response.message}")
        } else {
            Log.e("其他錯誤", "${response.code} ${response.message}")
        }
        // Reached on every path. Neither error branch changes record, so its slots keep the
        // previous reply's values.
        response.close()
    }

    /**
     * A network failure only logs, and record is left as it was.
     */
    override fun onFailure(call: Call, e: IOException) {
        Log.e("查詢失敗", e.toString())
    }
}
