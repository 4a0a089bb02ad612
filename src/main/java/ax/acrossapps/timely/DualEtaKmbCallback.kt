/*
 * Turns a bus arrival response into the first three arrival slots for one row of a Record. Parsed
 * entries are sorted by their sequence number into slot 1, 2 or 3. Each filled slot gets a clock
 * time, a seconds part, a count of seconds left and a destination name. A tally then finds slots
 * that no entry filled, and those are blanked. The callback only writes into the Record's arrays
 * at the index it was given, so a caller reads them after the response has been handled.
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
 * type selects direction filtering, bound is the direction to match, and position is the index
 * written in every Record array.
 */
class DualEtaKmbCallback(type: String, bound: String, record: Record, position: Int) : Callback {
    private val type : String = type
    private val bound : String = bound
    private val record : Record = record
    private val position : Int = position

    /**
     * Only a 200 response updates the Record, and only when it has a body. Any other status just
     * logs and leaves the row's earlier values in place.
     */
    override fun onResponse(call: Call, response: Response) {
        if (response.code == 200) {
            // The body can be read only once, so this string is the single source for parsing. A
            // null body skips both filling and clearing.
            val jsonData = response.body?.string()
            if (jsonData != null) {
                val gson = Gson()
                val bus = gson.fromJson(jsonData,ETABus::class.java)

                // Starts at 9; a matching ETA with sequence 1, 2 or 3 subtracts 1, 3 or 5,
                // so the remaining value tells which of the three slots got no data.

                var iterator = 9

                // A sequence matched twice subtracts only once, e.g. two seq 3 entries leave
                // 9-5 = 4, so the clearing checks still see which slots got no data.
                for(j in 0 until bus.data.size ) {
                    // The clearing checks run once after the loop, so a slot no entry filled is
                    // blanked, and an empty data list clears all slots.
                    if (bus.data[j].eta != null) {
                        // An entry whose eta is empty is skipped entirely, so it neither fills a
                        // slot nor lowers the tally, and its slot gets cleared.
                        if (bus.data[j].eta.isNotEmpty()) {
                            // This parses offset times such as 2024-01-01T10:05:30+08:00. The
                            // offset is honoured, so the two formatters below print the time in
                            // the device's default zone.
                            val dateFormater =
                                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.CHINA)
                            val tF = SimpleDateFormat("HH:mm")
                            val sF = SimpleDateFormat("ss")
                            // Only sequences 1 to 3 are handled. Other values are ignored, so they
                            // leave their slot to be cleared.
                            when (bus.data[j].eta_seq) {
                                1 -> {
                                    // Type 0 accepts every direction, while type 1 accepts only
                                    // entries whose dir equals bound. Any other type fills
                                    // nothing, so the tally stays 9 and all three slots are
                                    // cleared.
                                    if(type == "0" || (type == "1" && (bus.data[j].dir == bound))) {
                                        // The listed values are the tallies in which 1 is still
                                        // present. For example, 9 becomes 8, 6 (5 already taken)
                                        // becomes 5, and 1 (3 and 5 taken) becomes 0.
                                        if (iterator in listOf(1, 4, 6, 9)) iterator -= 1
                                        if (bus.data[j].eta != "") {
                                            record.atime1[position] =
                                                tF.format(dateFormater.parse(bus.data[j].eta))
                                            record.asec1[position] =
                                                sF.format(dateFormater.parse(bus.data[j].eta))
                                            // The Long difference in milliseconds is divided
                                            // before the conversion to Double, so the division
                                            // truncates. For example, an eta of 10:05:30 and a
                                            // timestamp of 10:02:00 give 210000 / 1000 = 210,
                                            // which is stored as "210.0". A difference of -1500
                                            // gives -1, because truncation goes toward zero.
                                            record.aleft1[position] = floor(
                                                ((dateFormater.parse(
                                                    bus.data[j].eta
                                                ).time - dateFormater.parse(
                                                    bus.data[j].data_timestamp
                                                ).time) / 1000).toDouble()
                                            ).toString()
                                        }
                                        // Chinese device languages get the dest_tc name, and all
                                        // others get dest_en.
                                        if (Locale.getDefault().language == "zh") {
                                            record.armk1[position] = bus.data[j].dest_tc
                                        } else {
                                            record.armk1[position] = bus.data[j].dest_en
                                        }
                                    }
                                }
                                2 -> {
                                    if(type == "0" || (type == "1" && (bus.data[j].dir == bound))) {
                                        // The values 3, 4, 8 and 9 are exactly the tallies that
                                        // still contain 3. For example, 8 (1 taken) becomes 5.
                                        if (iterator in listOf(3, 4, 8, 9)) iterator -= 3
                                        if (bus.data[j].eta != "") {
                                            record.atime2[position] =
                                                tF.format(dateFormater.parse(bus.data[j].eta))
                                            record.asec2[position] =
                                                sF.format(dateFormater.parse(bus.data[j].eta))
                                            record.aleft2[position] = floor(
                                                ((dateFormater.parse(
                                                    bus.data[j].eta
                                                ).time - dateFormater.parse(
                                                    bus.data[j].data_timestamp
                                                ).time) / 1000).toDouble()
                                            ).toString()
                                        }
                                        if (Locale.getDefault().language == "zh") {
                                            record.armk2[position] = bus.data[j].dest_tc
                                        } else {
                                            record.armk2[position] = bus.data[j].dest_en
                                        }
                                    }
                                }
                                3 -> {
                                    if(type == "0" || (type == "1" && (bus.data[j].dir == bound))) {
                                        // The values 5, 6, 8 and 9 are the tallies still
                                        // containing 5. For example, if all three sequences
                                        // matched, 9 becomes 8, then 5, then 0, and no clearing
                                        // block runs.
                                        if (iterator in listOf(5, 6, 8, 9)) iterator -= 5
                                        if (bus.data[j].eta != "") {
                                            record.atime3[position] =
                                                tF.format(dateFormater.parse(bus.data[j].eta))
                                            record.asec3[position] =
                                                sF.format(dateFormater.parse(bus.data[j].eta))
                                            record.aleft3[position] = floor(
                                                ((dateFormater.parse(
                                                    bus.data[j].eta
                                                ).time - dateFormater.parse(
                                                    bus.data[j].data_timestamp
                                                ).time) / 1000).toDouble()
                                            ).toString()
                                        }
                                        if (Locale.getDefault().language == "zh") {
                                            record.armk3[position] = bus.data[j].dest_tc
                                        } else {
                                            record.armk3[position] = bus.data[j].dest_en
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // No first ETA so far: clear the first slot
                    if(iterator == 1 || iterator == 4 || iterator == 6 || iterator == 9) {
                        record.atime1[position] = ""
                        record.asec1[position] = ""
                        record.aleft1[position] = ""
                        record.armk1[position] = ""
                    }
                    // No second ETA so far: clear the second slot
                    if(iterator == 3 || iterator == 4 || iterator == 8 || iterator == 9) {
                        record.atime2[position] = ""
                        record.asec2[position] = ""
                        record.aleft2[position] = ""
                        record.armk2[position] = ""
                    }
                    // No third ETA so far: clear the third slot
                    if(iterator == 5 || iterator == 6 || iterator == 8 || iterator == 9) {
                        record.atime3[position] = ""
                        record.asec3[position] = ""
                        record.aleft3[position] = ""
                        record.armk3[position] = ""
                    }
            }
        } else if (!response.isSuccessful) {
            Log.e("伺服器錯誤", "${response.code} ${response.message}")
        } else {
            // This branch is reached by successful statuses other than 200, which are logged but
            // not applied.
            Log.e("其他錯誤", "${response.code} ${response.message}")
        }
        // The response is closed after whichever status branch ran.
        response.close()
    }

    /**
     * A network failure is only logged. The Record keeps whatever values it held before.
     */
    override fun onFailure(call: Call, e: IOException) {
        Log.e("查詢失敗", e.toString())
    }
}
