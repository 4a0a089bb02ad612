/*
 * Fills the three arrival slots of one MainActivity row from a JSON arrival reply. On HTTP 200 the
 * body is parsed into ETABus. Each entry with an eta, an eta_seq of 1, 2 or 3 and a passing
 * direction filter writes clock time, seconds, minutes left and a label into activity.atimeN,
 * asecN, aleftN and armkN at index position. After the loop, every slot no entry filled is
 * blanked, so values from an earlier reply do not stay. The callback only writes these arrays and
 * refreshes no view itself.
 */
package ax.acrossapps.timely

import android.annotation.SuppressLint
import android.util.Log
import com.google.gson.Gson
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * type "0" takes every direction and "1" only entries whose dir equals bound. Any other type fills
 * nothing, so all three slots are blanked.
 */
@Suppress("DEPRECATION")
class KmbPairCallback(private val type: String, private val bound: String, private val activity: MainActivity, private val position: Int) : Callback {
    @SuppressLint("SimpleDateFormat")
    override fun onResponse(call: Call, response: Response) {
        when (response.code) {
            200 -> response.body?.string()?.let {
                val mtrb: ETABus = Gson().fromJson(it, ETABus::class.java)
                // Parses both eta and data_timestamp, which need a zone offset after the seconds;
                // parse() throws ParseException on text it cannot read.
                val smtrb = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.CHINA)
                // 9 = 1 + 3 + 5: each filled slot subtracts its weight, the remaining slots are cleared below
                var size = 9
                // The clearing checks run once after all entries, so an empty data list clears all
                // three slots.
                for (i in 0 until mtrb.data.size) {
                    // An entry with a null or empty eta is skipped, which leaves its slot to be
                    // blanked after the loop.
                    if (mtrb.data[i].eta != null && mtrb.data[i].eta.isNotEmpty()) {
                        // No zone is set on these, so they print in the device's default time zone
                        // whatever offset the reply carries.
                        val formattime = SimpleDateFormat("HH:mm")
                        val formatsec = SimpleDateFormat("ss")
                        // The label is a scheduled-trip marker when rmk_tc says so, and otherwise
                        // the destination in Chinese or English by device language.
                        val dest: String = when {
                            mtrb.data[i].rmk_tc == "原定班次" -> when {
                                Locale.getDefault().language == "zh" -> "*原定班次"
                                else -> "*Scheduled"
                            }
                            Locale.getDefault().language == "zh" -> mtrb.data[i].dest_tc
                            else -> mtrb.data[i].dest_en
                        }
                        when(mtrb.data[i].eta_seq) {
                            // An entry for another direction leaves size unchanged, so its slot is
                            // cleared below. Each eta_seq is expected at most once. A repeat
                            // subtracts its weight only once, so the size values below still
                            // match.
                            1 -> if (type == "0" || (type == "1" && mtrb.data[i].dir == bound)) {
                                if (size in listOf(1, 4, 6, 9)) --size
                                if (mtrb.data[i].eta.isNotEmpty()) {
                                    activity.atime1[position] = formattime.format(smtrb.parse(mtrb.data[i].eta))
                                    activity.asec1[position] = formatsec.format(smtrb.parse(mtrb.data[i].eta))
                                    // The minutes come from Long division, so they truncate toward
                                    // zero. For example, 7 min 30 s gives 450 / 60 = 7, shown as
                                    // "7.0", and 30 s in the past gives 0, not -1.
                                    activity.aleft1[position] = Math.floor((((smtrb.parse(mtrb.data[i].eta).time - smtrb.parse(mtrb.data[i].data_timestamp).time) / 1000) / 60).toDouble()).toString()
                                }
                                activity.armk1[position] = dest
                            }
                            2 -> if (type == "0" || (type == "1" && mtrb.data[i].dir == bound)) {
                                if (size in listOf(3, 4, 8, 9)) size -= 3
                                if (mtrb.data[i].eta.isNotEmpty()) {
                                    activity.atime2[position] = formattime.format(smtrb.parse(mtrb.data[i].eta))
                                    activity.asec2[position] = formatsec.format(smtrb.parse(mtrb.data[i].eta))
                                    activity.aleft2[position] = Math.floor((((smtrb.parse(mtrb.data[i].eta).time - smtrb.parse(mtrb.data[i].data_timestamp).time) / 1000) / 60).toDouble()).toString()
                                }
                                activity.armk2[position] = dest
                            }
                            3 -> if (type == "0" || (type == "1" && mtrb.data[i].dir == bound)) {
                                if (size in listOf(5, 6, 8, 9)) size -= 5
                                if (mtrb.data[i].eta.isNotEmpty()) {
                                    activity.atime3[position] = formattime.format(smtrb.parse(mtrb.data[i].eta))
                                    activity.asec3[position] = formatsec.format(smtrb.parse(mtrb.data[i].eta))
                                    activity.aleft3[position] = Math.floor((((smtrb.parse(mtrb.data[i].eta).time - smtrb.parse(mtrb.data[i].data_timestamp).time) / 1000) / 60).toDouble()).toString()
                                }
                                activity.armk3[position] = dest
                            }
                        }
                    }
                }
                // Worked case: with slots 1 and 3 filled, size is 9 - 1 - 5 = 3. That value passes
                // only the second check, so only slot 2 is blanked.
                if (size == 1 || size == 4 || size == 6 || size == 9) {
                    activity.atime1[position] = ""
                    activity.asec1[position] = ""
                    activity.aleft1[position] = ""
                    activity.armk1[position] = ""
                }
                if (size == 3 || size == 4 || size == 8 || size == 9) {
                    activity.atime2[position] = ""
                    activity.asec2[position] = ""
                    activity.aleft2[position] = ""
                    activity.armk2[position] = ""
                }
                if (size == 5 || size == 6 || size == 8 || size == 9) {
                    activity.atime3[position] = ""
                    activity.asec3[position] = ""
                    activity.aleft3[position] = ""
                    activity.armk3[position] = ""
                }
            }
            else -> if (response.isSuccessful.not()) {
                Log.e("伺服器錯誤", response.code.toString() + " " + response.message)
            } else {
                Log.e("其他錯誤", response.code.toString() + " " + response.message)
            }
        }
        // This runs after every branch. A 2xx code other than 200 and any non-2xx code are only
        // logged, and the activity's arrays are left as they were.
        response.close()
    }

    /**
     * A network failure only logs, and the slots keep their previous values.
     */
    override fun onFailure(call: Call, e: IOException) {
        Log.e("查詢失敗", e.toString())
    }
}
