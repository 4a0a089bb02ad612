/*
 * Writes up to three arrivals from an NWST eta reply into index's a, b and c arrays at position.
 * Each slot gets a clock time, seconds, whole minutes left and a destination. Entries with an ETA
 * pick a slot by eta_seq after the type and bound filter, and empty entries blank or label the
 * slots still open. Nothing is reset when a reply arrives, so a slot this reply never touches
 * keeps its earlier text.
 */
package ax.acrossapps.timely

import android.util.Log

import com.google.gson.Gson

import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * Does the same slot filling as KmbDualCallback, but for slots a, b and c and an NWST reply. OkHttp
 * calls it on a background thread.
 */
class CtbDualCallback(private val type: String, private val bound: String, private val index: Index, private val position: Int) : Callback {
    /**
     * This only logs; the slots keep the values of the last parsed reply.
     */
    override fun onFailure(call: Call, e: IOException) {
        Log.e("查詢失敗", e.toString())
    }
    override fun onResponse(call: Call, responses: Response) {
        // Only a 200 is parsed; other codes just log below and change no slot.
        if(responses.code == 200) {
            // string() reads and closes the body, so it can be read only once. A null body skips
            // parsing and leaves every slot as it was.
            val responseToText = responses.body?.string()
            if(responseToText!=null){
                val eta = Gson().fromJson(responseToText, NWST::class.java)
                // Starts at 9 and drops by 1, 3 and 5 as slots a, b and c are filled; unfilled slots are cleared
                var checkCompleteTime = 9
                // Reply order matters: an empty entry sees only the fills made by entries before
                // it.
                for(i in eta.data.indices){
                    if(eta.data[i].eta.isNotEmpty()){
                        // These are rebuilt for each entry with an ETA. The parser reads the zone
                        // offset from the text, while HH:mm and ss use the device's default zone
                        // and locale.
                        val dataTimeStamp = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.CHINA)
                        val timeFormat = SimpleDateFormat("HH:mm")
                        val secFormat = SimpleDateFormat("ss")
                        when(eta.data[i].eta_seq){
                            1 -> {
                                // type "0" takes entries of any direction, and "1" takes only
                                // those whose dir equals bound. Any other type takes none, so no
                                // slot is written.
                                if(type == "0"||(type == "1" && eta.data[i].dir == bound)){
                                    // With matching seq 2 and seq 1 entries, the count goes 9,
                                    // then 6, then 5. A repeated seq 1 entry finds 5 outside the
                                    // list and leaves the count as it is.
                                    if (checkCompleteTime in listOf(1, 4, 6, 9)) checkCompleteTime -= 1
                                    if(eta.data[i].eta!="") {
                                        index.atimea[position] = timeFormat.format(dataTimeStamp.parse(eta.data[i].eta)!!)
                                        index.aseca[position] = secFormat.format(dataTimeStamp.parse(eta.data[i].eta)!!)
                                        // Minutes are counted from data_timestamp, not from the
                                        // device clock. For example, an eta of 08:30:00 against
                                        // 08:26:40 is 200000 ms, and Long division gives 3, stored
                                        // as "3.0". A gap just under zero truncates toward zero
                                        // and gives "0.0".
                                        index.alefta[position] = Math.floor(((dataTimeStamp.parse(eta.data[i].eta)!!.time - dataTimeStamp.parse(eta.data[i].data_timestamp)!!.time)/60_000).toDouble()).toString()
                                    }
                                    // The destination is Chinese text only when the default
                                    // locale's language is "zh", and English otherwise.
                                    index.armka[position] = when{
                                        Locale.getDefault().language == "zh" -> eta.data[i].dest_tc
                                        else ->eta.data[i].dest_en
                                    }

                                }
                            }
                            2 -> {
                                if(type == "0"||(type == "1" && eta.data[i].dir == bound)){
                                    if (checkCompleteTime in listOf(3, 4, 8, 9)) checkCompleteTime -= 3
                                    if(eta.data[i].eta!="") {
                                        index.atimeb[position] = timeFormat.format(dataTimeStamp.parse(eta.data[i].eta)!!)
                                        index.asecb[position] = secFormat.format(dataTimeStamp.parse(eta.data[i].eta)!!)
                                        index.aleftb[position] = Math.floor(((dataTimeStamp.parse(eta.data[i].eta)!!.time - dataTimeStamp.parse(eta.data[i].data_timestamp)!!.time)/60_000).toDouble()).toString()                                    }
                                    index.armkb[position] = when{
                                        Locale.getDefault().language == "zh" -> eta.data[i].dest_tc
                                        else ->eta.data[i].dest_en
                                    }
                                }
                            }
                            3 -> {
                                if(type == "0"||(type == "1" && eta.data[i].dir == bound)){
                                    // Slot c's weight is 5; 5, 6, 8 and 9 are the states in which
                                    // c is still open.
                                    if (checkCompleteTime in listOf(5, 6, 8, 9)) checkCompleteTime -= 5
                                    if(eta.data[i].eta!="") {
                                        index.atimec[position] = timeFormat.format(dataTimeStamp.parse(eta.data[i].eta)!!)
                                        index.asecc[position] = secFormat.format(dataTimeStamp.parse(eta.data[i].eta)!!)
                                        index.aleftc[position] = Math.floor(((dataTimeStamp.parse(eta.data[i].eta)!!.time - dataTimeStamp.parse(eta.data[i].data_timestamp)!!.time)/60_000).toDouble()).toString()
                                    }
                                    index.armkc[position] = when{
                                        Locale.getDefault().language == "zh" -> eta.data[i].dest_tc
                                        else ->eta.data[i].dest_en
                                    }
                                }
                            }
                        }
                    } else if(type == "0"||(type == "1" && eta.data[i].dir == bound)) {
                        // Uses the count as it stands at this entry, so a slot cleared here can
                        // still be filled by a later entry. When rmk_tc matches one of the two
                        // fixed remarks, the time slot shows the matching string resource instead
                        // of a blank. An empty entry of another direction is skipped and labels no
                        // slot.
                        if(checkCompleteTime == 1||checkCompleteTime == 4||checkCompleteTime == 6||checkCompleteTime == 9) {
                            index.atimea[position] = if(eta.data[i].rmk_tc == "九巴時段") index.getString(
                                R.string.kmbdep) else if(eta.data[i].rmk_tc == "龍運時段") index.getString(R.string.lwbdep) else ""
                            // The other fields of slot a are blanked whatever the remark says.
                            index.aseca[position] = ""
                            index.alefta[position] = ""
                            index.armka[position] = ""
                        }
                        // This is tested apart from slot a, so one empty entry can clear several
                        // slots. At 9, before any ETA has been seen, it clears all three.
                        if(checkCompleteTime == 3||checkCompleteTime == 4||checkCompleteTime == 8||checkCompleteTime == 9) {
                            index.atimeb[position] = if(eta.data[i].rmk_tc == "九巴時段") index.getString(
                                R.string.kmbdep) else if(eta.data[i].rmk_tc == "龍運時段") index.getString(R.string.lwbdep) else ""
                            index.aleftb[position] = ""
                            index.asecb[position] = ""
                            index.armkb[position] = ""
                        }
                        if(checkCompleteTime == 5||checkCompleteTime == 6||checkCompleteTime == 8||checkCompleteTime == 9) {
                            index.atimec[position] = if(eta.data[i].rmk_tc == "九巴時段") index.getString(
                                R.string.kmbdep) else if(eta.data[i].rmk_tc == "龍運時段") index.getString(R.string.lwbdep) else ""
                            index.aleftc[position] = ""
                            index.asecc[position] = ""
                            index.armkc[position] = ""
                        }
                    }
                }
            }
        }
        else if(!responses.isSuccessful) {
            // Codes outside 200 to 299 are logged here and change no slot.
            Log.e("伺服器錯誤", "${responses.code} ${responses.message}")
        }
        else {
            // A 2xx code other than 200, such as 204, is logged but not parsed.
            Log.e("其他錯誤", "${responses.code} ${responses.message}")
        }
        // The response is closed on every path so the connection is released.
        responses.close()
    }
}
