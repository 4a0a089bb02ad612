/*
 * Reads an NWST eta reply for one row of routeDesc and fills that row's a, b and c slots. Each
 * slot gets a clock time, seconds, whole minutes left and a destination. These are the rules the
 * mixed callback applies to route, but with no seconds-left total. Entries with an ETA pick their
 * slot by eta_seq after the type and direction filter, and count records which slots they filled.
 * Entries without an ETA blank, or label by remark, the slots still open at that point.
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
 * position indexes every routeDesc array. type "0" accepts entries of any direction, and "1"
 * accepts only those whose dir equals direction. Any other type accepts none.
 */
class CityBusSplitCallback(val type: String, val direction: String, val routeDesc: RouteDesc, val position: Int): Callback {

    override fun onResponse(call: Call, responses: Response) {

        if (responses.code == 200) {

            // The body is read once here. A 200 with no body skips everything inside, including
            // the reset below, so the slots keep their old text.
            responses.body?.string()?.let {

                val nwst = Gson().fromJson(it, NWST::class.java)

                // count loses 1, 3 or 5 the first time slot a, b or c is filled, so the eight fill
                // states give eight distinct values. For example, a and c filled gives 9 - 1 - 5 =
                // 3.
                var count = 9

                // Every slot starts blank, so one that no entry fills keeps nothing from an
                // earlier response.
                for (a in arrayOf(routeDesc.atimea, routeDesc.aseca, routeDesc.alefta, routeDesc.armka, routeDesc.atimeb, routeDesc.asecb,
                        routeDesc.aleftb, routeDesc.armkb, routeDesc.atimec, routeDesc.asecc, routeDesc.aleftc, routeDesc.armkc)) a[position] = ""

                // Entries run in reply order. An empty entry therefore sees only the fills made
                // before it, and a filled entry after it overwrites whatever it wrote.
                for (i in 0 until nwst.data.size) {

                    if (nwst.data[i].eta.isNotEmpty()) {

                        // These are built anew per entry. The parser reads the zone offset from
                        // the text, while HH:mm and ss use the device's default zone and locale.
                        val inputPattern = "yyyy-MM-dd'T'HH:mm:ssZ"

                        val inputFormat = SimpleDateFormat(inputPattern, Locale.CHINA)

                        val outputFormat = SimpleDateFormat("HH:mm")

                        val secFormat = SimpleDateFormat("ss")

                        // An eta_seq other than 1, 2 or 3 matches no branch, so such an entry
                        // neither fills a slot nor lowers count.
                        when (nwst.data[i].eta_seq) {
                            1 -> {
                                if (type == "0" || (type == "1" && nwst.data[i].dir == direction)) {
                                    // count-- subtracts slot a's weight of 1.
                                    if (count in listOf(1, 4, 6, 9)) count--

                                    if (nwst.data[i].eta != "") {
                                        routeDesc.atimea[position] = outputFormat.format(inputFormat.parse(nwst.data[i].eta))

                                        routeDesc.aseca[position] = secFormat.format(inputFormat.parse(nwst.data[i].eta))

                                        // Minutes are counted from data_timestamp, not from the
                                        // device clock. The Long division truncates before floor,
                                        // so a 90-second gap gives 1, written as "1.0".
                                        routeDesc.alefta[position] = floor(((inputFormat.parse(nwst.data[i].eta).time - inputFormat.parse(nwst.data[i].data_timestamp).time)/60000).toDouble()).toString()
                                    }

                                    // The destination is in Chinese only when the default locale's
                                    // language is "zh", and in English otherwise.
                                    if (Locale.getDefault().language == "zh")
                                        routeDesc.armka[position] = nwst.data[i].dest_tc
                                    else
                                        routeDesc.armka[position] = nwst.data[i].dest_en
                                }
                            }
                            2 -> {
                                if (type == "0" || (type == "1" && nwst.data[i].dir == direction)) {
                                    if (count in listOf(3, 4, 8, 9)) count -= 3

                                    if (nwst.data[i].eta != "") {
                                        routeDesc.atimeb[position] = outputFormat.format(inputFormat.parse(nwst.data[i].eta))

                                        routeDesc.asecb[position] = secFormat.format(inputFormat.parse(nwst.data[i].eta))

                                        routeDesc.aleftb[position] = floor(((inputFormat.parse(nwst.data[i].eta).time - inputFormat.parse(nwst.data[i].data_timestamp).time)/60000).toDouble()).toString()
                                    }

                                    if (Locale.getDefault().language == "zh")
                                        routeDesc.armkb[position] = nwst.data[i].dest_tc
                                    else
                                        routeDesc.armkb[position] = nwst.data[i].dest_en
                                }
                            }
                            3 -> {
                                if (type == "0" || (type == "1" && nwst.data[i].dir == direction)) {
                                    if (count in listOf(5, 6, 8, 9)) count -= 5

                                    if (nwst.data[i].eta != "") {
                                        routeDesc.atimec[position] = outputFormat.format(inputFormat.parse(nwst.data[i].eta))

                                        routeDesc.asecc[position] = secFormat.format(inputFormat.parse(nwst.data[i].eta))

                                        routeDesc.aleftc[position] = floor(((inputFormat.parse(nwst.data[i].eta).time - inputFormat.parse(nwst.data[i].data_timestamp).time)/60000).toDouble()).toString()
                                    }

                                    if (Locale.getDefault().language == "zh")
                                        routeDesc.armkc[position] = nwst.data[i].dest_tc
                                    else
                                        routeDesc.armkc[position] = nwst.data[i].dest_en
                                }
                            }
                        }
                    }
                    else if (type == "0" || (type == "1" && nwst.data[i].dir == direction)) {
                        // An entry with no eta clears each slot that no earlier entry filled. Slot
                        // a is still empty at 1, 4, 6 and 9, the values from which seq 1's 1 was
                        // never subtracted. One of another direction is skipped, so its remark
                        // labels no slot.
                        if (count == 1 || count == 4 || count == 6 || count == 9) {
                            if (nwst.data[i].rmk_tc == "九巴時段")
                                // Only the time field gets the remark's label, read from a string
                                // resource through routeDesc. The other fields of the slot are
                                // left blank.
                                routeDesc.atimea[position] = "${routeDesc.getString(R.string.kmbdep)}"
                            else if (nwst.data[i].rmk_tc == "龍運時段")
                                routeDesc.atimea[position] = "${routeDesc.getString(R.string.lwbdep)}"
                            else
                                routeDesc.atimea[position] = ""
                            routeDesc.aseca[position] = ""
                            routeDesc.alefta[position] = ""
                            routeDesc.armka[position] = ""
                        }
                        // This is tested apart from slot a. At 4, when only c is filled, both the
                        // a block and the b block run.
                        if (count == 3 || count == 4 || count == 8 || count == 9) {
                            if (nwst.data[i].rmk_tc == "九巴時段")
                                routeDesc.atimeb[position] = "${routeDesc.getString(R.string.kmbdep)}"
                            else if (nwst.data[i].rmk_tc == "龍運時段")
                                routeDesc.atimeb[position] = "${routeDesc.getString(R.string.lwbdep)}"
                            else
                                routeDesc.atimeb[position] = ""
                            routeDesc.aleftb[position] = ""
                            routeDesc.asecb[position] = ""
                            routeDesc.armkb[position] = ""
                        }
                        if (count == 5 || count == 6 || count == 8 || count == 9) {
                            if (nwst.data[i].rmk_tc == "九巴時段")
                                routeDesc.atimec[position] = "${routeDesc.getString(R.string.kmbdep)}"
                            else if (nwst.data[i].rmk_tc == "龍運時段")
                                routeDesc.atimec[position] = "${routeDesc.getString(R.string.lwbdep)}"
                            else
                                routeDesc.atimec[position] = ""
                            routeDesc.aleftc[position] = ""
                            routeDesc.asecc[position] = ""
                            routeDesc.armkc[position] = ""
                        }
                    }
                }
            }
        }
        else if (!responses.isSuccessful)
            // Codes outside 200 to 299 are logged here. A 2xx code other than 200 falls to the
            // next line.
            Log.e("伺服器錯誤", "${responses.code} ${responses.message}")
        else
            Log.e("其他錯誤", "${responses.code} ${responses.message}")

        // The response is closed on every path so the connection is released.
        responses.close()
    }

    /**
     * This only logs; no slot is reset, so earlier values stay.
     */
    override fun onFailure(call: Call, e: IOException) {
        Log.e("查詢失敗", e.toString())
    }
}
