/*
 * Handles an OkHttp response by parsing the JSON body with Gson into NWST and copying its data
 * entries into three ETA slots, a, b and c, of the Adjacent arrays at index position. An entry
 * with a non-empty eta fills the slot named by its eta_seq with clock time, seconds, whole minutes
 * left and destination, and marks that slot as taken in etaLevel. An entry with an empty eta
 * resets every slot still free instead, writing a label chosen from its rmk_tc or an empty string.
 * Entries are handled in list order, so later ones overwrite earlier ones in the same slot.
 * Failures and non-200 codes are only logged.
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
 * The type value decides which directions are accepted, and position indexes every Adjacent array
 * written.
 */
class AdjacentEtaCallback(private val type: String, private val direction: String, private val adjacent: Adjacent, private val position: Int) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        Log.e("查詢失敗",e.toString())
    }


    override fun onResponse(call: Call, responses: Response) {
        if (responses.code == 200) {
            val json = responses.body?.string()
            if (json != null) {
                val nwst = Gson().fromJson(json, NWST::class.java)
                // Starts at 9 and drops by 1, 3 or 5 as the first, second and third slots are filled,
                // so the remainder tells which slots are still free.
                var etaLevel = 9
                // Order matters: an empty-eta entry that comes before a timed one can only blank
                // slots that the timed entry may still fill afterwards.
                for(i in nwst.data.indices) {
                    if (nwst.data[i].eta.isNotEmpty()) {
                        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.CHINA)
                        val smf1 = SimpleDateFormat("HH:mm")
                        val smf2 = SimpleDateFormat("ss")
                        when (nwst.data[i].eta_seq) {
                            1 -> {
                                // && binds tighter than ||, so the test means type "0", or type
                                // "1" with a dir equal to direction. Any other type skips every
                                // timed entry, and a skipped entry leaves etaLevel unchanged, so
                                // its slot can still be blanked.
                                if (type == "0" || type == "1" && nwst.data[i].dir == direction) {
                                    // The guard keeps a repeated eta_seq from subtracting twice.
                                    // Example: after sequences 1 and 3 the level is 9 - 1 - 5 = 3,
                                    // which appears only in slot b's list of free values.
                                    if (etaLevel in listOf(1, 4, 6, 9)) etaLevel -= 1
                                    if (nwst.data[i].eta != "") {
                                        adjacent.atimea[position] = smf1.format(sdf.parse(nwst.data[i].eta))
                                        // smf2 keeps only the seconds field of the ETA, stored
                                        // apart from the HH:mm string.
                                        adjacent.aseca[position] = smf2.format(sdf.parse(nwst.data[i].eta))
                                        // Minutes left is eta minus data_timestamp in
                                        // milliseconds, Long-divided by 60000, so it truncates
                                        // toward zero before floor runs. For example, 450000 ms
                                        // gives "7.0" and a gap of -30000 ms gives "0.0".
                                        adjacent.alefta[position] = floor(((sdf.parse(nwst.data[i].eta).time - sdf.parse(nwst.data[i].data_timestamp).time) / 60000).toDouble()).toString()
                                    }
                                    // Destination text follows the device language: Chinese
                                    // selects dest_tc, and every other language selects dest_en.
                                    if (Locale.getDefault().language == "zh") {
                                        adjacent.armka[position] = nwst.data[i].dest_tc
                                    } else {
                                        adjacent.armka[position] = nwst.data[i].dest_en
                                    }
                                }
                            }
                            2 -> {
                                if (type == "0" || type == "1" && nwst.data[i].dir == direction) {
                                    if (etaLevel in listOf(3, 4, 8, 9)) etaLevel -= 3
                                    if (nwst.data[i].eta != "") {
                                        adjacent.atimeb[position] = smf1.format(sdf.parse(nwst.data[i].eta))
                                        adjacent.asecb[position] = smf2.format(sdf.parse(nwst.data[i].eta))
                                        adjacent.aleftb[position] = floor(((sdf.parse(nwst.data[i].eta).time - sdf.parse(nwst.data[i].data_timestamp).time) / 60000).toDouble()).toString()
                                    }
                                    if (Locale.getDefault().language == "zh") {
                                        adjacent.armkb[position] = nwst.data[i].dest_tc
                                    } else {
                                        adjacent.armkb[position] = nwst.data[i].dest_en
                                    }
                                }
                            }
                            3 -> {
                                if (type == "0" || type == "1" && nwst.data[i].dir == direction) {
                                    if (etaLevel in listOf(5, 6, 8, 9)) etaLevel -= 5
                                    if (nwst.data[i].eta != "") {
                                        adjacent.atimec[position] = smf1.format(sdf.parse(nwst.data[i].eta))
                                        adjacent.asecc[position] = smf2.format(sdf.parse(nwst.data[i].eta))
                                        adjacent.aleftc[position] = floor(((sdf.parse(nwst.data[i].eta).time - sdf.parse(nwst.data[i].data_timestamp).time) / 60000).toDouble()).toString()
                                    }
                                    if (Locale.getDefault().language == "zh") {
                                        adjacent.armkc[position] = nwst.data[i].dest_tc
                                    } else {
                                        adjacent.armkc[position] = nwst.data[i].dest_en
                                    }
                                }
                            }
                        }
                    }
                    else {
                        // The three when blocks test the same tables of free-slot values as the
                        // timed branch. A slot is reset only while it is still free, so a time
                        // already written for it is not replaced by a label.
                        when (etaLevel) {
                            1, 4, 6, 9 -> {
                                // rmk_tc is compared with two fixed strings, each mapped to its
                                // own string resource through adjacent.getString; any other remark
                                // leaves the time empty.
                                if (nwst.data[i].rmk_tc == "九巴時段") {
                                    adjacent.atimea[position] = adjacent.getString(R.string.kmbdep)
                                } else if (nwst.data[i].rmk_tc == "龍運時段") {
                                    adjacent.atimea[position] = adjacent.getString(R.string.lwbdep)
                                } else {
                                    adjacent.atimea[position] = ""
                                }
                                // The slot's other fields are cleared, so no seconds, minutes or
                                // destination from earlier data show beside the label.
                                adjacent.aseca[position] = ""
                                adjacent.alefta[position] = ""
                                adjacent.armka[position] = ""
                            }
                        }
                        when (etaLevel) {
                            3, 4, 8, 9 -> {
                                if (nwst.data[i].rmk_tc == "九巴時段") {
                                    adjacent.atimeb[position] = adjacent.getString(R.string.kmbdep)
                                } else if (nwst.data[i].rmk_tc == "龍運時段") {
                                    adjacent.atimeb[position] = adjacent.getString(R.string.lwbdep)
                                } else {
                                    adjacent.atimeb[position] = ""
                                }
                                adjacent.aleftb[position] = ""
                                adjacent.asecb[position] = ""
                                adjacent.armkb[position] = ""
                            }
                        }
                        when (etaLevel) {
                            5, 6, 8, 9 -> {
                                if (nwst.data[i].rmk_tc == "九巴時段") {
                                    adjacent.atimec[position] = adjacent.getString(R.string.kmbdep)
                                } else if (nwst.data[i].rmk_tc == "龍運時段") {
                                    adjacent.atimec[position] = adjacent.getString(R.string.lwbdep)
                                } else {
                                    adjacent.atimec[position] = ""
                                }
                                adjacent.aleftc[position] = ""
                                adjacent.asecc[position] = ""
                                adjacent.armkc[position] = ""
                            }
                        }
                    }
                }
            }
        } else {
            // A code from 201 to 299 counts as successful and is logged under the first tag; any
            // other code is logged under the second.
            if (responses.isSuccessful){
                Log.e("其他錯誤", "${responses.code} ${responses.message}")
            } else{
                Log.e("伺服器錯誤",  "${responses.code} ${responses.message}")
            }
            responses.close()

        }
    }
}
